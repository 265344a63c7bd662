/*
 * Request that adds a payment method: it holds the token, email, billing address, method details
 * and remember flag, and postToZooz copies them into a ClientAddPaymentMethodRequest, sends it
 * with the inherited controller and parses the reply text into a typed server response. The
 * request object is built fresh on every post, so changes made through the setters take effect on
 * the next call.
 */
package com.elnerio.api.external.requests;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elnerio.api.external.control.ControllerConfiguration;
import com.elnerio.common.client.ecomm.beans.Address;
import com.elnerio.common.client.ecomm.beans.client.beans.ClientPaymentMethodDetails;
import com.elnerio.common.client.ecomm.beans.requests.client.requests.ClientAddPaymentMethodRequest;
import com.elnerio.common.client.ecomm.beans.responses.AddPaymentMethodResponse;
import com.elnerio.common.client.ecomm.beans.server.response.ZoozServerResponse;

public class AddPaymentMethod extends AbstractPaymentMethod {

	@JsonProperty
	private String						paymentToken;
	@JsonProperty
	private String						email;
	@JsonProperty
	private Address						billingAddress;
	@JsonProperty
	private ClientPaymentMethodDetails	paymentMethodDetails;
	/**
	 * The false default is only an initial value; the constructor always overwrites it with its
	 * argument.
	 */
	@JsonProperty
	private boolean						rememberPaymentMethod	= false;

	public AddPaymentMethod(String paymentToken, String email, Address billingAddress, ClientPaymentMethodDetails paymentMethodDetails,
			boolean rememberPaymentMethod, ControllerConfiguration configuration) {
		super(configuration);
		this.paymentToken = paymentToken;
		this.email = email;
		this.billingAddress = billingAddress;
		this.paymentMethodDetails = paymentMethodDetails;
		this.rememberPaymentMethod = rememberPaymentMethod;

	}

	public String getPaymentToken() {
		return paymentToken;
	}

	public void setPaymentToken(String paymentToken) {
		this.paymentToken = paymentToken;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Address getBillingAddress() {
		return billingAddress;
	}

	public void setBillingAddress(Address billingAddress) {
		this.billingAddress = billingAddress;
	}

	public ClientPaymentMethodDetails getPaymentMethodDetails() {
		return paymentMethodDetails;
	}

	public void setPaymentMethodDetails(ClientPaymentMethodDetails paymentMethodDetails) {
		this.paymentMethodDetails = paymentMethodDetails;
	}

	public boolean isRememberPaymentMethod() {
		return rememberPaymentMethod;
	}

	public void setRememberPaymentMethod(boolean rememberPaymentMethod) {
		this.rememberPaymentMethod = rememberPaymentMethod;
	}

	@Override
	public ZoozServerResponse<AddPaymentMethodResponse> postToZooz() {

		ClientAddPaymentMethodRequest request = new ClientAddPaymentMethodRequest(paymentToken, email, billingAddress, paymentMethodDetails,
				rememberPaymentMethod);

		// Failures while serializing, sending or reading the reply leave this method as a
		// ZoozException rather than as a returned value.
		String jsonResponse = controller.sendRequest(request);
		return controller.parseResponse(jsonResponse, getResponseTypeReference());
	}

	/**
	 * JsonIgnore keeps a serializer from treating this getter as a property. Each call makes a new
	 * anonymous subclass, which captures the full generic type
	 * ZoozServerResponse<AddPaymentMethodResponse>; a plain Class object could not carry the type
	 * argument because of erasure.
	 */
	@JsonIgnore
	public TypeReference<ZoozServerResponse<AddPaymentMethodResponse>> getResponseTypeReference() {
		return new TypeReference<ZoozServerResponse<AddPaymentMethodResponse>>() {
		};
	}

}
