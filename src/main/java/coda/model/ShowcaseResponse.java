package coda.model;

/**
 * Response whose payload is a Showcase, plus an error id.
 */
public final class ShowcaseResponse extends BaseResponse {
	public String	errid;
	public Showcase	response;
}
