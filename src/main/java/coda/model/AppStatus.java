/*
 * Holds app-wide status in one object. It carries an error id, a confirmation prompt's text with
 * its accept and cancel URIs, the signed-in user, the country code and currency, and two update
 * flags.
 */
package coda.model;

public final class AppStatus {
	public String	errid;
	public String	confirmText;
	public String	confirmOkUri;
	public String	confirmCancelUri;

	public int		sset;
	public String	countryCode;
	public User		user;
	public String	currency;
	public boolean	updateAvailable;
	public boolean	updateMandatory;
	
	@Override
	public final String toString()
	{
		// Lists the class name, the default hash code in hex, and each field quoted; currency is
		// not included.
		return getClass().getName() + "@" + Integer.toHexString(hashCode()) + ":errid=\"" + this.errid + "\",confirmText=\"" + this.confirmText + "\",confirmOkUri=\""
				+ this.confirmOkUri + "\",confirmCancelUri=\"" + this.confirmCancelUri + "\",sset=\"" + this.sset + "\",countryCode=\"" + this.countryCode
				+ "\",user=\"" + this.user + "\",updateAvailable=\"" + updateAvailable + "\",updateMandatory=\"" + updateMandatory + "\"";
	}
}
