/*
 * Response whose payload is a single int, plus an error id.
 */
package coda.model;

public final class IntResponse extends BaseResponse {
	public String	errid;
	public int		response;
}
