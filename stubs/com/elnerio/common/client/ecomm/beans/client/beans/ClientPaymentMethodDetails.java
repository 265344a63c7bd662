// Stand-in for the payment SDK's ClientPaymentMethodDetails (com.elnerio, the part missing from the first commit), not
// the real library: the card the client enters,
// {"cardHolderName","expirationMonth","expirationYear","cvvNumber","cardNumber"} (all strings as typed).
package com.elnerio.common.client.ecomm.beans.client.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClientPaymentMethodDetails
{
	@JsonProperty
	private String cardHolderName;
	@JsonProperty
	private String expirationMonth;
	@JsonProperty
	private String expirationYear;
	@JsonProperty
	private String cvvNumber;
	@JsonProperty
	private String cardNumber;

	public ClientPaymentMethodDetails(String cardHolderName, String expirationMonth, String expirationYear,
			String cvvNumber, String cardNumber)
	{
		this.cardHolderName = cardHolderName;
		this.expirationMonth = expirationMonth;
		this.expirationYear = expirationYear;
		this.cvvNumber = cvvNumber;
		this.cardNumber = cardNumber;
	}
}
