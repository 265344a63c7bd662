// Stand-in for the payment SDK's ZoozResponseObject (com.elnerio, the part missing from the first commit), not the
// real library: the base of every "responseObject"; unknown fields (e.g. an error message) are skipped.
package com.elnerio.common.client.ecomm.beans.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ZoozResponseObject
{
}
