/*
 * Response whose payload is a User, plus an error id.
 */
package coda.model;

public final class UserResponse extends BaseResponse {
	public String	errid;
	public User		response;
}
