package coda.event.cart;

import coda.analytics.EventType;

/**
 * Use to track removing an item from the cart
 */
public final class RemoveItemEvent extends CartEvent {

    public int orderItemId;
    public int quantity;

    /**
     * Use to track removing an item from the cart
     *
     * @param orderItemId Id of the cart item
     * @param quantity Quantity
     */
    public RemoveItemEvent(int orderItemId, int quantity) {
        // Tagged remove_from_cart, the same as RemoveFromCartCompletedEvent.
        super(EventType.remove_from_cart);
        this.orderItemId = orderItemId;
        this.quantity = quantity;
    }
}
