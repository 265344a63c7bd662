/*
 * Coupon record read through Gson. Three fields take snake_case JSON names through SerializedName,
 * and the rest use their Java names.
 */
package coda.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class Coupon
{
	private int			id;
	public String		code;
	private String		couponType;
	@SerializedName("coupon_value")
	public float couponValue;
	private int			couponApplied;
	private boolean		isUsed;
	private boolean		isReusable;
	private Date		expirationDate;
	private Date		createdDate;
	private Date		useDate;
	private int			dealId;
	
	@SerializedName("coupon_discount_amount")
	public float couponDiscountAmount;

	@SerializedName("coupon_discount_price") 
	private String couponDiscountPrice;
	
	public final String getType()
	{
		// Falls back to "None" when the type is null or empty, so callers always get a non-empty
		// string.
		return TextUtils.isEmpty(couponType) ? "None" : couponType;
	}
	
}
