// Stand-in for the payment SDK's CustomerDetails (com.elnerio, the part missing from the first commit), not the real
// library: who pays, {"customerLoginID","email","firstName","lastName"}.
package com.elnerio.common.client.ecomm.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerDetails extends AbstractJsonBean
{
	@JsonProperty
	private String customerLoginID;
	@JsonProperty
	private String email;
	@JsonProperty
	private String firstName;
	@JsonProperty
	private String lastName;

	public CustomerDetails() {}

	public CustomerDetails(String customerLoginID, String email, String firstName, String lastName)
	{
		this.customerLoginID = customerLoginID;
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
	}
}
