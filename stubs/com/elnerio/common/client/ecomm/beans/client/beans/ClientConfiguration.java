// Stand-in for the payment SDK's ClientConfiguration (com.elnerio, the part missing from the first commit), not the
// real library: the configuration ClientPaymentMethod sends with a method, {"testMode":bool}.
package com.elnerio.common.client.ecomm.beans.client.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ClientConfiguration
{
	@JsonProperty
	private boolean testMode;

	public ClientConfiguration(boolean isTestMode)
	{
		this.testMode = isTestMode;
	}
}
