/*
 * Response whose payload is a single Order, plus an error id.
 */
package coda.model;

public final class OrderResponse extends BaseResponse {
	public String	errid;
	public Order	response;
}
