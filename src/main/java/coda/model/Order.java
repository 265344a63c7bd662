/*
 * Order as read from the server. Prices come both as formatted strings and as float amounts, with
 * and without shipment, alongside an optional coupon and the order's cart items.
 */
package coda.model;

import java.util.ArrayList;

public final class Order
{
	public int						id;
	public float 					shipmentCost;
	public String 					shipmentCostFormatted;
	public long						createdDate;
	public long						updatedDate;
	public String					status;
	public String					itemTotal;
	public String					price;
	public String					priceWithShipment;
	public float 					priceAmount;
	public float 					priceAmountWithShipment;
	public String					currency;
	public Coupon					coupon;
	public ArrayList<CartItem>		orderItems;
	public String					checkoutPromotionText;
	
	OrderResponse					orderResponse;
}
