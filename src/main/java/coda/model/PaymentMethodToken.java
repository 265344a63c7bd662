/*
 * Saved payment method record from the server. Card holder, last four digits, expiry and billing
 * address id are public. Identity rests only on the token string.
 */
package coda.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PaymentMethodToken implements Serializable
{
	private int gateway_id;
	public String token;
	public int id;
	public String card_holder_name;
	public String last_four_digits;
	public String sub_type;
	@SerializedName("billing_address_id")
	public int billingAddressId;
	public int expiration_month;
	public int expiration_year;

	@Override
	public final boolean equals(final Object object)
	{
		// Tokens are equal when their token strings match, whatever their ids or card details.
		return object instanceof PaymentMethodToken && ((PaymentMethodToken) object).token.equals(this.token);
	}

	@Override
	public final int hashCode()
	{
		// Hashes the same token field equals compares, so equal tokens get equal hash codes.
		return this.token.hashCode() * 119;
	}

	@Override
	public final String toString()
	{
		// Leaves expiry and billing address id out of the text.
		return getClass().getName() + "@" + Integer.toHexString(hashCode()) + ":gateway_id=\"" + this.gateway_id + "\",token=\"" + this.token + "\",id=\"" + id
				+ "\",card_holder_name=\"" + this.card_holder_name + "\",sub_type=\"" + this.sub_type + "\",last_four_digits=\"" + this.last_four_digits + "\"";
	}
}
