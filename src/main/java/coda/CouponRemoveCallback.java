/*
 * Handles the reply to a coupon removal. On success it tracks a coupon_removed analytics event and
 * posts a CouponRemovedEvent for the removed coupon's code. On failure it posts a
 * RequestFailedEvent. Either event carries the position given at construction, so a subscriber can
 * match it to its request. Coupon name, discount and label come from the request object; only
 * errid is read from the response.
 */
package coda;

import android.text.TextUtils;

import coda.core.analytics.EventTracker;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.cart.CartEvent;
import coda.event.cart.RequestFailedEvent;
import coda.event.payment.CouponRemoveRequest;
import coda.event.payment.CouponRemovedEvent;
import coda.model.OrderResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

final class CouponRemoveCallback implements Callback {
    final DataManager owner;
    /**
     * The removal request; its code, name, discount amount and label feed the posted event and the
     * analytics parameters.
     */
    final CouponRemoveRequest coupon;
    /**
     * Caller-supplied position, copied into the success event's code field or passed to
     * RequestFailedEvent on failure.
     */
    final int position;
    CouponRemoveCallback(DataManager owner, CouponRemoveRequest coupon, int position){
        this.owner = owner;
        this.coupon = coupon;
        this.position = position;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        OrderResponse orderResponse = (OrderResponse) obj;

        CartEvent cartEvent = new CouponRemovedEvent(coupon.couponCode);

        // The order ID comes from the current ShoppingCart, not from the response.
        final int orderId = ShoppingCart.getInstance().cartId;
        final String couponName = coupon.couponName;
        final float couponDiscountAmount = coupon.discountAmount;
        final String errid = orderResponse.errid;
        final String doneOn = coupon.getLabel();

        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.coupon_removed);
        event.putParam("Coupon type", couponName);
        event.putParam("Coupon value", couponDiscountAmount);
        event.putParam("Order ID", orderId);
        // Maps errid: "OK" gives "Successful", null or empty gives "Error", and any other value
        // gives "Invalid".
        event.putParam("Validation", "OK".equals(errid) ? "Successful" : TextUtils.isEmpty(errid) ? "Error" : "Invalid");
        event.putParam("Done on", doneOn);
        EventTracker.track(event);

        // The position is set just before posting, so subscribers always see it, whatever errid
        // was.
        cartEvent.code = position;
        owner.eventBus.post(cartEvent);
    }

    @Override
    public final void failure(RetrofitError error) {
        CartEvent failEvent = new RequestFailedEvent(position);
        owner.eventBus.post(failEvent);
    }
}
