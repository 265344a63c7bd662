/*
 * Login response wrapping a LoginResult payload and an error id.
 */
package coda.model;

public final class LoginResponse extends BaseResponse {
	public String		errid;
	public LoginResult	response;
}
