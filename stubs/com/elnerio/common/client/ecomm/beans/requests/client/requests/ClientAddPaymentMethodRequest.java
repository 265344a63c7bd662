// Stand-in for the payment SDK's ClientAddPaymentMethodRequest (com.elnerio, the part missing from the first commit),
// not the real library: the addPaymentMethod body, e.g.
// {"command":"addPaymentMethod","paymentToken":"<customer token>","email":"a@b.example","billingAddress":{...},
//  "paymentMethodDetails":{"cardHolderName":..,"expirationMonth":..,"expirationYear":..,"cvvNumber":..,"cardNumber":..},
//  "rememberPaymentMethod":true}  (null and empty values are left out by Controller).
package com.elnerio.common.client.ecomm.beans.requests.client.requests;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elnerio.common.client.ecomm.beans.Address;
import com.elnerio.common.client.ecomm.beans.client.beans.ClientPaymentMethodDetails;
import com.elnerio.common.client.ecomm.beans.requests.AbstractZoozRequest;
import com.elnerio.common.client.ecomm.beans.responses.AddPaymentMethodResponse;
import com.elnerio.common.client.ecomm.beans.server.response.ZoozServerResponse;

public class ClientAddPaymentMethodRequest extends AbstractZoozRequest
{
	@JsonProperty
	private String paymentToken;

	@JsonProperty
	private String email;

	@JsonProperty
	private Address billingAddress;

	@JsonProperty
	private ClientPaymentMethodDetails paymentMethodDetails;

	@JsonProperty
	private boolean rememberPaymentMethod;

	public ClientAddPaymentMethodRequest(String paymentToken, String email, Address billingAddress,
			ClientPaymentMethodDetails paymentMethodDetails, boolean rememberPaymentMethod)
	{
		super("addPaymentMethod");
		this.paymentToken = paymentToken;
		this.email = email;
		this.billingAddress = billingAddress;
		this.paymentMethodDetails = paymentMethodDetails;
		this.rememberPaymentMethod = rememberPaymentMethod;
	}

	@JsonIgnore
	@Override
	public TypeReference<ZoozServerResponse<AddPaymentMethodResponse>> getResponseTypeReference()
	{
		return new TypeReference<ZoozServerResponse<AddPaymentMethodResponse>>() {};
	}
}
