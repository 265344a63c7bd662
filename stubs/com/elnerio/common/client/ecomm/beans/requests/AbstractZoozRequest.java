// Stand-in for the payment SDK's AbstractZoozRequest (com.elnerio, the part missing from the first commit), not the
// real library: a request body posted as JSON; "command" names the call (getToken, openPayment, getPaymentMethods,
// addPaymentMethod), and each request names the type its answer is read as.
package com.elnerio.common.client.ecomm.beans.requests;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.elnerio.common.client.ecomm.beans.responses.ZoozResponseObject;
import com.elnerio.common.client.ecomm.beans.server.response.ZoozServerResponse;

public abstract class AbstractZoozRequest
{
	@JsonProperty
	private String command;

	protected AbstractZoozRequest(String command)
	{
		this.command = command;
	}

	@JsonIgnore
	public abstract TypeReference<? extends ZoozServerResponse<? extends ZoozResponseObject>> getResponseTypeReference();
}
