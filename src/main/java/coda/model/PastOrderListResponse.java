/*
 * Response whose payload is a list of past orders, plus an error id.
 */
package coda.model;

import java.util.List;

public final class PastOrderListResponse extends BaseResponse {
	public String			errid;
	public List<PastOrder>	response;
}
