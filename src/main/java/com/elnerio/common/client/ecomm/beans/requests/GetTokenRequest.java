/*
 * Request bean for the "getToken" action, pairing a token type with registration and customer
 * details. The two-argument constructor delegates to the three-argument one with the token type
 * "customerToken". Either way, the action name reaches the base class through a single super call.
 * Setters let any field be replaced after construction, and the response type reference sets the
 * type the reply is parsed into.
 */
package com.elnerio.common.client.ecomm.beans.requests;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elnerio.common.client.ecomm.beans.CustomerDetails;
import com.elnerio.common.client.ecomm.beans.RegisterDetails;
import com.elnerio.common.client.ecomm.beans.responses.GetTokenResponse;
import com.elnerio.common.client.ecomm.beans.server.response.ZoozServerResponse;

public class GetTokenRequest extends AbstractZoozRequest
{
	@JsonProperty
	private String tokenType;
	
	@JsonProperty
	private RegisterDetails registerDetails;
	
	@JsonProperty
	private CustomerDetails customerDetails;

	public GetTokenRequest(String tokenType, RegisterDetails registerDetails, CustomerDetails customerDetails)
	{
		super("getToken");

		this.tokenType = tokenType;
		this.registerDetails = registerDetails;
		this.customerDetails = customerDetails;
	}
	
	/**
	 * Chains through this(...), so the action name and field assignments live only in the
	 * three-argument constructor.
	 */
	public GetTokenRequest(RegisterDetails registerDetails, CustomerDetails customerDetails)
	{
		this("customerToken", registerDetails, customerDetails);
	}

	public RegisterDetails getRegisterDetails()
	{
		return registerDetails;
	}

	public void setRegisterDetails(RegisterDetails registerDetails)
	{
		this.registerDetails = registerDetails;
	}
	
	public String getTokenType()
	{
		return tokenType;
	}

	public void setTokenType(String tokenType)
	{
		this.tokenType = tokenType;
	}

	public CustomerDetails getCustomerDetails()
	{
		return customerDetails;
	}

	public void setCustomerDetails(CustomerDetails customerDetails)
	{
		this.customerDetails = customerDetails;
	}

	@Override
	@JsonIgnore
	public TypeReference<ZoozServerResponse<GetTokenResponse>> getResponseTypeReference()
	{
		return new TypeReference<ZoozServerResponse<GetTokenResponse>>() {};
	}
}
