// Stand-in for the payment SDK's AddPaymentMethodResponse (com.elnerio, the part missing from the first commit), not
// the real library: {"paymentMethodToken":"...","subtype":"..."} (subtype = the card brand, e.g. "Visa").
package com.elnerio.common.client.ecomm.beans.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddPaymentMethodResponse extends ZoozResponseObject
{
	@JsonProperty
	private String paymentMethodToken;

	@JsonProperty
	private String subtype;

	public AddPaymentMethodResponse() {}

	public String getPaymentMethodToken()
	{
		return paymentMethodToken;
	}

	public String getSubtype()
	{
		return subtype;
	}
}
