// Stand-in for the payment SDK's GetFundSourcesResponse (com.elnerio, the part missing from the first commit), not the
// real library: {"paymentMethods":[PaymentMethod...]}, the customer's saved payment methods.
package com.elnerio.common.client.ecomm.beans.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elnerio.common.client.ecomm.beans.PaymentMethod;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetFundSourcesResponse extends ZoozResponseObject
{
	@JsonProperty
	private List<PaymentMethod> paymentMethods;

	public GetFundSourcesResponse() {}

	public List<PaymentMethod> getPaymentMethods()
	{
		return paymentMethods;
	}
}
