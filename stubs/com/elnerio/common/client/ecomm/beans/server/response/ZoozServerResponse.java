// Stand-in for the payment SDK's ZoozServerResponse (com.elnerio, the part missing from the first commit), not the
// real library: the answer envelope {"responseStatus":0,"responseObject":{...}}; status 0 is success.
package com.elnerio.common.client.ecomm.beans.server.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elnerio.common.client.ecomm.beans.responses.ZoozResponseObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ZoozServerResponse<T extends ZoozResponseObject>
{
	@JsonProperty
	private int responseStatus;

	@JsonProperty
	private T responseObject;

	public ZoozServerResponse() {}

	public int getResponseStatus()
	{
		return responseStatus;
	}

	public T getResponseObject()
	{
		return responseObject;
	}
}
