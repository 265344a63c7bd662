package coda.event.payment;

import coda.analytics.EventType;
import coda.event.cart.CartEvent;

/**
 * Use to track coupon removal
 */
public final class CouponRemovedEvent extends CartEvent {

    /**
     * Previously applied coupon code
     */
    public String couponCode;

    /**
     * Use to track coupon removal
     *
     * @param couponCode previously applied coupon code
     */
    public CouponRemovedEvent(final String couponCode) {
        // Tagged payment_remove_coupon_finished. couponCode is the code that was applied before
        // the removal.
        super(EventType.payment_remove_coupon_finished);
        this.couponCode = couponCode;
    }
}
