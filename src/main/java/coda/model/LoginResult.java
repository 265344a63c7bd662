/*
 * Login payload: the user and the device auth token string.
 */
package coda.model;

public final class LoginResult {
	public User		user;
	public String	deviceAuthToken;
}
