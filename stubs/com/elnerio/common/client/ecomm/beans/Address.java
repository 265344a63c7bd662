// Stand-in for the payment SDK's Address (com.elnerio, the part missing from the first commit), not the real library:
// a billing address, {"firstName","lastName","street","city","state","zipCode","country","phone"}.
package com.elnerio.common.client.ecomm.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Address extends AbstractJsonBean
{
	@JsonProperty
	private String firstName;
	@JsonProperty
	private String lastName;
	@JsonProperty
	private String street;
	@JsonProperty
	private String city;
	@JsonProperty
	private String state;
	@JsonProperty
	private String zipCode;
	@JsonProperty
	private String country;
	@JsonProperty
	private String phone;

	public Address() {}

	public Address(String firstName, String lastName, String street, String city, String state, String zipCode,
			String country, String phone)
	{
		this.firstName = firstName;
		this.lastName = lastName;
		this.street = street;
		this.city = city;
		this.state = state;
		this.zipCode = zipCode;
		this.country = country;
		this.phone = phone;
	}
}
