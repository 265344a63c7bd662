package coda.event.cart;

import coda.analytics.EventType;

/**
 * Use to track removing an item from the cart
 */
public final class RemoveItemEvent extends CartEvent {

    public int productId;
    public int quantity;

    /**
     * Use to track removing an item from the cart
     *
     * @param productId Id of the product
     * @param quantity Quantity
     */
    public RemoveItemEvent(int productId, int quantity) {
        // Tagged remove_from_cart, the same as RemoveFromCartCompletedEvent.
        super(EventType.remove_from_cart);
        this.productId = productId;
        this.quantity = quantity;
    }
}
