/*
 * Holds six short-named intent fields. It can give them back as debug text or as a JSON object
 * string.
 */
package coda.model;

import org.json.JSONObject;

public class PurchaseIntent
{
	private static final String	TAG	= PurchaseIntent.class.getSimpleName();
	
	public String				p;
	public String				q;
	public String				pt;
	public float				pp;
	public String				pi;
	public String				ppu;
	
	@Override
	public String toString()
	{
		return super.getClass().getName() + "@" + Integer.toHexString(hashCode()) + ":p=\"" + this.p + "\",q=\"" + this.q + "\",pt=\"" + this.pt
				+ "\",pp=\"" + this.pp + "\",pi=\"" + this.pi + "\",ppu=\"" + this.ppu + "\"";
	}
	
	/**
	 * Puts all six fields into a JSONObject under their own names and returns its text.
	 */
	public final String toJson()
	{
		String ret = null;
		try
		{
			final JSONObject json = new JSONObject();
			json.put("p", this.p);
			json.put("q", this.q);
			json.put("pt", this.pt);
			// The float widens to double, so 0.1f is written as 0.10000000149011612.
			json.put("pp", this.pp);
			json.put("pi", this.pi);
			json.put("ppu", this.ppu);
			ret = json.toString();
		}
		catch (final Exception e)
		{
			// Wraps any failure, including the checked JSONException, in a RuntimeException so
			// callers need no catch.
			throw new RuntimeException(e);
		}
		return ret;
	}
}
