/*
 * Request bean for the "openPayment" action, carrying payment details and customer details. Its
 * single constructor passes that action name to the base class and stores both objects as given,
 * without null checks. Its response type reference lets Jackson parse the reply into a
 * ZoozServerResponse holding an OpenPaymentResponse.
 */
package com.elnerio.common.client.ecomm.beans.requests;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elnerio.common.client.ecomm.beans.CustomerDetails;
import com.elnerio.common.client.ecomm.beans.PaymentDetails;
import com.elnerio.common.client.ecomm.beans.responses.OpenPaymentResponse;
import com.elnerio.common.client.ecomm.beans.server.response.ZoozServerResponse;

public class OpenPaymentRequest extends AbstractZoozRequest
{
	@JsonProperty
	private PaymentDetails paymentDetails;
	
	@JsonProperty
	private CustomerDetails customerDetails;

	public OpenPaymentRequest(PaymentDetails paymentDetails, CustomerDetails customerDetails)
	{
		super("openPayment");
		
		this.paymentDetails = paymentDetails;
		this.customerDetails = customerDetails;
	}

	public PaymentDetails getPaymentDetails()
	{
		return paymentDetails;
	}

	public void setPaymentDetails(PaymentDetails paymentDetails)
	{
		this.paymentDetails = paymentDetails;
	}

	public CustomerDetails getCustomerDetails()
	{
		return customerDetails;
	}

	public void setCustomerDetails(CustomerDetails customerDetails)
	{
		this.customerDetails = customerDetails;
	}

	@JsonIgnore
	@Override
	public TypeReference<ZoozServerResponse<OpenPaymentResponse>> getResponseTypeReference()
	{
		return new TypeReference<ZoozServerResponse<OpenPaymentResponse>>() {};
	}
}
