/*
 * Cart event tagged payment_remove_coupon that records the removed coupon's code, name and
 * discount as public fields, for listeners and analytics to read.
 */
package coda.event.payment;

import coda.analytics.EventType;
import coda.event.cart.CartEvent;

/**
 * Use to track a coupon removal request
 */
public final class CouponRemoveRequest extends CartEvent {

    /**
     * Code, name and discount are stored exactly as passed. No check ties the discount to the
     * coupon.
     */
    public String couponCode;
    /**
     * All three fields stay public and can be reassigned after the event is built.
     */
    public String couponName;
    public float discountAmount;

    /**
     * Use to track a coupon removal request
     *
     * @param couponCode Coupon code
     * @param couponName Coupon name
     * @param discountAmount value of the discount amount
     */
    public CouponRemoveRequest(String couponCode, String couponName, float discountAmount) {
        super(EventType.payment_remove_coupon);
        this.couponCode = couponCode;
        this.couponName = couponName;
        // A negative or zero discount is stored unchanged.
        this.discountAmount = discountAmount;
    }
}
