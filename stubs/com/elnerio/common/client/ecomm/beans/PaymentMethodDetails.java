// Stand-in for the payment SDK's PaymentMethodDetails (com.elnerio, the part missing from the first commit), not the
// real library: a saved method as the server describes it, {"accessToken"} or
// {"expirationDate","lastFourDigits","needDetails"}.
package com.elnerio.common.client.ecomm.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethodDetails extends AbstractJsonBean
{
	@JsonProperty
	private String accessToken;
	@JsonProperty
	private String expirationDate;
	@JsonProperty
	private String lastFourDigits;
	@JsonProperty
	private boolean needDetails;

	public PaymentMethodDetails() {}

	public PaymentMethodDetails(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public PaymentMethodDetails(String expirationDate, String lastFourDigits, boolean needDetails)
	{
		this.expirationDate = expirationDate;
		this.lastFourDigits = lastFourDigits;
		this.needDetails = needDetails;
	}
}
