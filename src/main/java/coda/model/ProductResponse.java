/*
 * Response whose payload is a single Product, plus an error id.
 */
package coda.model;

public final class ProductResponse extends BaseResponse {
	public String	errid;
	public Product	response;
}
