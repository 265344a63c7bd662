package coda.event.cart;

import coda.analytics.EventType;

/**
 * Track when cart is reset/must be loaded
 */
public final class CartResetEvent extends CartEvent {
    /**
     * Track when cart is reset/must be loaded
     */
    public CartResetEvent() {
        // Tagged load_cart. The event has no fields.
        super(EventType.load_cart);
    }
}
