// Stand-in for the payment SDK's PaymentDetails (com.elnerio, the part missing from the first commit), not the real
// library: what a payment is for, {"amount","currencyCode","description"}.
package com.elnerio.common.client.ecomm.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentDetails extends AbstractJsonBean
{
	@JsonProperty
	private double amount;
	@JsonProperty
	private String currencyCode;
	@JsonProperty
	private String description;

	public PaymentDetails() {}

	public PaymentDetails(double amount, String currencyCode, String description)
	{
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.description = description;
	}
}
