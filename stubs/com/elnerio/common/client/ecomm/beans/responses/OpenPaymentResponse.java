// Stand-in for the payment SDK's OpenPaymentResponse (com.elnerio, the part missing from the first commit), not the
// real library: {"paymentToken":"..."}, the token of the opened payment.
package com.elnerio.common.client.ecomm.beans.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenPaymentResponse extends ZoozResponseObject
{
	@JsonProperty
	private String paymentToken;

	public OpenPaymentResponse() {}

	public String getPaymentToken()
	{
		return paymentToken;
	}
}
