/*
 * Holds a user profile as read through Gson, mostly snake_case string fields. It also keeps
 * shipping and billing address lists and saved payment tokens. Helpers give a display name, the
 * last shipping address, and a billing address by id. getPaymentMethod pairs the first payment
 * token with the billing address whose id it names.
 */
package coda.model;

import com.google.gson.annotations.SerializedName;

import coda.core.payment.Address2;
import coda.core.payment.SavedPaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class User
{
	private static final String					TAG			= User.class.getSimpleName();

	public String								phone_number;
	public String								state_province;
	public String								first_name;
	public String								last_name;
	public String								middle_name;
	public String								screen_name; // nickname
	public String								country_id;
	public String								address_line_2;
	public String								created_date;
	public String								avatar_image_url;
	public String								last_ip_country_id;
	public String								country;
	public String								native_country;
	public String								town_city;
	public String								lang_id;
	public String								avatar_image_path;
	public String								last_category_id;
	public String								app_package;
	public String								gender_alias;
	public String								address_line_1;
	public String								email_address;

	/**
	 * Mapped from the JSON name shipping_addresses and read only through getLastShippingAddress.
	 */
	@SerializedName("shipping_addresses")
	private List<Address2>						addresses;

	@SerializedName("billing_addresses")
	private List<Address2>						billingAddresses;

	public int									birth_year;
	public String								device_auth_token;
	
	public List<PaymentMethodToken>				payment_method_tokens;
	
	public final List<PaymentMethodToken> getPaymentMethodTokens()
	{
		// A missing list gives a new empty list rather than null. Adding to that empty list
		// changes nothing stored.
		return payment_method_tokens == null ? new ArrayList<PaymentMethodToken>(0) : payment_method_tokens;
	}

	/**
	 * The first payment method token with its billing address, or null when the user has none.
	 */
	public final SavedPaymentMethod getPaymentMethod()
	{
		if (payment_method_tokens == null || payment_method_tokens.isEmpty())
		{
			return null;
		}
		final PaymentMethodToken token = payment_method_tokens.get(0);
		// The address is null when no billing address has the token's billingAddressId, so the
		// saved method may hold a null address.
		return new SavedPaymentMethod(token, getBillingAddress(token.billingAddressId));
	}
	
	public User()
	{}

	/**
	 * Returns null when both names are null, the single present name when one is null, and both
	 * joined by one space otherwise. For example, "A" and null give "A"; "A" and "B" give "A B".
	 * Empty strings count as present, so "" and "B" give " B". middle_name is never used.
	 */
	public final String getFullName()
	{
		String fullname = null;
		if (!(first_name == null && last_name == null))
		{
			if (first_name == null && last_name != null)
			{
				fullname = last_name;
			}
			else
			{
				if (first_name != null && last_name == null)
				{
					fullname = first_name;
				}
				else
				{
					if (first_name != null && last_name != null)
					{
						fullname = first_name + " " + last_name;
					}
				}
			}
		}
		return fullname;
	}

	@Override
	public String toString()
	{
		// Lists every scalar field, device_auth_token included; the addresses and payment tokens
		// are left out.
		return getClass().getName() + "@" + Integer.toHexString(hashCode()) + ":phone_number=\"" + phone_number + "\",state_province=\"" + state_province
				+ "\",first_name=\"" + first_name + "\",last_name=\"" + last_name + "\",middle_name=\"" + middle_name + "\",screen_name=\"" + screen_name
				+ "\",country_id=\"" + country_id + "\",address_line_2=\"" + address_line_2 + "\",created_date=\"" + created_date + "\",avatar_image_url=\""
				+ avatar_image_url + "\",last_ip_country_id=\"" + last_ip_country_id + "\",country=\"" + country + "\",native_country=\"" + native_country
				+ "\",town_city=\"" + town_city + "\",lang_id=\"" + lang_id + "\",avatar_image_path=\"" + avatar_image_path + "\",last_category_id=\""
				+ last_category_id + "\",app_package=\"" + app_package + "\",gender_alias=\"" + gender_alias + "\",address_line_1=\"" + address_line_1
				+ "\",email_address=\"" + email_address + "\",birth_year=\"" + birth_year + "\",device_auth_token=\"" + device_auth_token + "\"";
	}
	
	public final Address2 getLastShippingAddress()
	{
		// The last element of the shipping list is taken as the latest; a null or empty list gives
		// null.
		return this.addresses != null && this.addresses.size() > 0 ? this.addresses.get(this.addresses.size() - 1) : null;
	}
	
	/**
	 * Scans billing addresses in order and returns the first whose id matches, or null when none
	 * does or the list is null or empty.
	 */
	public final Address2 getBillingAddress(final int id)
	{
		Address2 ret = null;
		if (this.billingAddresses != null && this.billingAddresses.size() > 0)
		{
			for (final Address2 address : this.billingAddresses)
			{
				if (address.id == id)
				{
					ret = address;
					break;
				}
			}
		}
		return ret;
	}
}
