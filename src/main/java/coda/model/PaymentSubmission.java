/*
 * Payment request body: order id, payment token, amount, currency and shipping details map.
 */
package coda.model;

import java.util.HashMap;

public final class PaymentSubmission
{
	public int id;
	public PaymentMethodToken paymentMethodToken;
	public float priceAmount;
	public String currency;
	public HashMap<String, String> shippingDetails;
}
