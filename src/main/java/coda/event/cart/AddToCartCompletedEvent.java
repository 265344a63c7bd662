package coda.event.cart;

import android.text.TextUtils;

import coda.analytics.EventType;
import coda.model.CartItem;

/**
 * Use to track Add To Cart request
 */
public final class AddToCartCompletedEvent extends CartEvent {

	public String description;

	/**
	 * Quantity of the product to add
	 */
	public int quantity;

	/**
	 * Track when a product that was added to the cart succeeded.
	 * 
	 * @param item CartItem
	 * @param quantity quantity
	 */
	public AddToCartCompletedEvent(CartItem item, int quantity) {
		super(EventType.add_to_cart_success);
		this.quantity = quantity;
		// description stays null when item is null or its title is null or empty.
		if (item != null) {
			 String productName = item.title;
			if (productName != null && productName.length() > 0) {
				String buildSelectedOptionsText = item.buildSelectedOptionsText();
				if (!TextUtils.isEmpty(buildSelectedOptionsText)) {
					// Options are added in brackets only when they are non-empty. For example,
					// title "Shirt" with options "Red" gives "Shirt (Red)".
					productName += " (" + buildSelectedOptionsText + ")";
				}
				description = productName;
			}
		}
	}

}
