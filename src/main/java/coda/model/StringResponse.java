package coda.model;

/**
 * Response whose payload is a single string, plus an error id.
 */
public final class StringResponse extends BaseResponse {
	public String	errid;
	public String	response;
}
