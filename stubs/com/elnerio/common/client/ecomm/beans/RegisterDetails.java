// Stand-in for the payment SDK's RegisterDetails (com.elnerio, the part missing from the first commit), not the real
// library: the customer to register with a token request, {"customerLoginID","email"}.
package com.elnerio.common.client.ecomm.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterDetails extends AbstractJsonBean
{
	@JsonProperty
	private String customerLoginID;
	@JsonProperty
	private String email;

	public RegisterDetails() {}

	public RegisterDetails(String customerLoginID, String email)
	{
		this.customerLoginID = customerLoginID;
		this.email = email;
	}
}
