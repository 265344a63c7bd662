// Stand-in for the payment SDK's GetTokenResponse (com.elnerio, the part missing from the first commit), not the real
// library: {"customerToken":"..."}.
package com.elnerio.common.client.ecomm.beans.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTokenResponse extends ZoozResponseObject
{
	@JsonProperty
	private String customerToken;

	public GetTokenResponse() {}
}
