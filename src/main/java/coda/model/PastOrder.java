/*
 * Serializable past order with its line items, shipping address, amounts and creation Date.
 * Status, price, currency and payment fields are kept private.
 */
package coda.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public final class PastOrder implements Serializable {
	public int				id;
	private String				statusDesc;
	private String				price;
	private String				currency;
	public List<CartItem>		orderItems;
	public String				shippingAddress;
	private float				shipmentAmount;
	public float				priceAmount;
	public Date					createdDate;
	public float				shipmentCost;
	private String				shipmentCostFormatted;
	private String				paymentNumber;
	private String				status;
}
