/*
 * Plain data holder with one public field and no payload of its own.
 */
package coda.model;

/**
 * Reply wrapper that only reports errid, e.g. the server's status reply.
 */
public final class StatusResponse extends BaseResponse {
	public String	errid;
}
