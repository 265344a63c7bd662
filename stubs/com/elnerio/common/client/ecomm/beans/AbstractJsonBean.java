// Stand-in for the payment SDK's AbstractJsonBean (com.elnerio, the part missing from the first commit), not the real
// library: the base of the JSON beans; toString() gives the bean's JSON (null and empty values left out).
package com.elnerio.common.client.ecomm.beans;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public abstract class AbstractJsonBean
{
	@Override
	public String toString()
	{
		try {
			return new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_EMPTY).writeValueAsString(this);
		} catch (JsonProcessingException e) {
			return getClass().getSimpleName();
		}
	}
}
