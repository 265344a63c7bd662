/*
 * Shared base of the response classes, holding an array of error strings.
 */
package coda.model;

public class BaseResponse {
	public String[] errors;
}
