/*
 * Response whose payload is a payment method token, plus an error id.
 */
package coda.model;

public final class PaymentTokenResponse extends BaseResponse
{
	public String				errid;
	public PaymentMethodToken	response;
}
