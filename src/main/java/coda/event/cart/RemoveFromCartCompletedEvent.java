package coda.event.cart;

import coda.analytics.EventType;

/**
 * Track when a previously bought item is removed from the cart
 */
public final class RemoveFromCartCompletedEvent extends CartEvent {

    /**
     * Track when a previously bought item is removed from the cart
     *
     * @param code status
     */
    public RemoveFromCartCompletedEvent(int code) {
        // Uses the same remove_from_cart type as RemoveItemEvent. code holds the status.
        super(EventType.remove_from_cart);
        this.code = code;
    }
}
