/*
 * Pairs a purchase intent with an id and a batch string.
 */
package coda.model;

public class UserIntentBatch
{
	private static final String	TAG	= UserIntentBatch.class.getSimpleName();
	
	public int					id;
	public PurchaseIntent		userIntent;
	public String				batch;
	
	@Override
	public String toString()
	{
		return super.getClass().getName() + "@" + Integer.toHexString(hashCode()) + ":id=\"" + this.id + "\",userIntent=\"" + this.userIntent + "\",batch=\""
				+ this.batch + "\"";
	}
}
