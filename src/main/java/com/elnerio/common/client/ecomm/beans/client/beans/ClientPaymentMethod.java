/*
 * Builds the client-side payment method payload from caller-supplied details and a configuration
 * derived from a test-mode flag. Objects made through the two-argument constructor start with the
 * type string "CreditCard".
 */
package com.elnerio.common.client.ecomm.beans.client.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClientPaymentMethod
{
	@JsonProperty
	private ClientConfiguration configuration;

	@JsonProperty
	private ClientPaymentMethodDetails paymentMethodDetails;

	@JsonProperty
	private String paymentMethodType;

	public ClientPaymentMethod(ClientPaymentMethodDetails paymentMethodDetails, boolean isTestMode)
	{
		// The test-mode flag is used only here, and the bean keeps only the configuration built
		// from it.
		configuration = new ClientConfiguration(isTestMode);
		this.paymentMethodDetails = paymentMethodDetails;
		this.paymentMethodType = "CreditCard";
	}
	
	/**
	 * Leaves every field null so Jackson can create the object and fill it through the setters.
	 */
	public ClientPaymentMethod() {}

	public ClientConfiguration getConfiguration()
	{
		return configuration;
	}

	public void setConfiguration(ClientConfiguration configuration)
	{
		this.configuration = configuration;
	}

	public ClientPaymentMethodDetails getPaymentMethodDetails()
	{
		return paymentMethodDetails;
	}

	public void setPaymentMethodDetails(ClientPaymentMethodDetails paymentMethodDetails)
	{
		this.paymentMethodDetails = paymentMethodDetails;
	}

	public String getPaymentMethodType()
	{
		return paymentMethodType;
	}

	public void setPaymentMethodType(String paymentMethodType)
	{
		this.paymentMethodType = paymentMethodType;
	}
}
