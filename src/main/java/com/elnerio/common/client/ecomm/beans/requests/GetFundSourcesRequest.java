/*
 * Request bean for the "getPaymentMethods" action, carrying a customer login ID and, optionally, a
 * payment token. Both constructors pass the same action name to the base class. The one-argument
 * form leaves the token null.
 */
package com.elnerio.common.client.ecomm.beans.requests;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elnerio.common.client.ecomm.beans.responses.GetFundSourcesResponse;
import com.elnerio.common.client.ecomm.beans.server.response.ZoozServerResponse;

public class GetFundSourcesRequest extends AbstractZoozRequest
{
	@JsonProperty
	private String customerLoginID;

	@JsonProperty
	private String paymentToken;

	public GetFundSourcesRequest(String customerLoginID)
	{
		super("getPaymentMethods");
		this.customerLoginID = customerLoginID;
	}

	public GetFundSourcesRequest(String customerLoginID, String paymentToken)
	{
		super("getPaymentMethods");
		this.customerLoginID = customerLoginID;
		this.paymentToken = paymentToken;
	}

	public String getCustomerLoginID()
	{
		return customerLoginID;
	}

	public void setCustomerLoginID(String customerLoginID)
	{
		this.customerLoginID = customerLoginID;
	}

	public String getPaymentToken()
	{
		return paymentToken;
	}

	public void setPaymentToken(String paymentToken)
	{
		this.paymentToken = paymentToken;
	}

	@Override
	@JsonIgnore
	public TypeReference<ZoozServerResponse<GetFundSourcesResponse>> getResponseTypeReference()
	{
		return new TypeReference<ZoozServerResponse<GetFundSourcesResponse>>() {};
	}
}
