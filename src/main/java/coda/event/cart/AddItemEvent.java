package coda.event.cart;

import coda.analytics.EventType;
import coda.model.CartItem;

/**
 * Use to track adding a product to the cart.
 */
public final class AddItemEvent extends CartEvent {

	public CartItem product;

	public int productId;

	/**
	 * @param product product to add
	 * @param productId id of the product to add
	 */
	public AddItemEvent(CartItem product, int productId) {
		// Tagged add_to_cart. The product id is stored as given, even when it is zero or negative.
		super(EventType.add_to_cart);
		this.product = product;
		this.productId = productId;
	}
}
