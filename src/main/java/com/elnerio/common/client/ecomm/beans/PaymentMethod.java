/*
 * Models a payment method as a JSON bean holding a type, a nested details object and an optional
 * token. The two building constructors fill the details from different inputs. One uses an access
 * token alone. The other uses an expiry date, last four digits and a details flag, and also sets a
 * token. The empty constructor and the setters serve deserialization and later edits.
 */
package com.elnerio.common.client.ecomm.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elnerio.common.client.ecomm.beans.enums.PaymentMethodType;

/**
 * Unknown properties in incoming JSON are skipped instead of making the read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethod extends AbstractJsonBean
{
	@JsonProperty
	private PaymentMethodType paymentMethodType;

	@JsonProperty
	private PaymentMethodDetails paymentMethodDetails;

	@JsonProperty
	private String paymentMethodToken;

	/**
	 * No payment method token is set on this path, so it stays null unless a setter assigns one.
	 */
	public PaymentMethod(PaymentMethodType paymentMethodType, String accessToken)
	{
		this.paymentMethodType = paymentMethodType;
		paymentMethodDetails = new PaymentMethodDetails(accessToken);
	}

	public PaymentMethod(String paymentToken, PaymentMethodType paymentMethodType, String expirationDate, String lastFourDigits, boolean needDetails)
	{
		paymentMethodToken = paymentToken;
		this.paymentMethodType = paymentMethodType;
		paymentMethodDetails = new PaymentMethodDetails(expirationDate, lastFourDigits, needDetails);
	}

	public PaymentMethod() {}

	public PaymentMethodDetails getPaymentMethodDetails()
	{
		return paymentMethodDetails;
	}

	public void setPaymentMethodDetails(PaymentMethodDetails paymentMethodDetails)
	{
		this.paymentMethodDetails = paymentMethodDetails;
	}

	public String getPaymentMethodToken()
	{
		return paymentMethodToken;
	}

	public void setPaymentMethodToken(String paymentMethodToken)
	{
		this.paymentMethodToken = paymentMethodToken;
	}

	public PaymentMethodType getPaymentMethodType()
	{
		return paymentMethodType;
	}

	public void setPaymentMethodType(PaymentMethodType paymentMethodType)
	{
		this.paymentMethodType = paymentMethodType;
	}
}
