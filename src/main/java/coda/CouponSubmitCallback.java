/*
 * Handles the reply to a promo code submission. On success it records A/B tests and builds a
 * PromoCodeEvent carrying the errid, plus the response's coupon only when errid is "OK". It then
 * tracks coupon_submitted if the response includes a coupon, and posts the event tagged with the
 * caller's position. On failure it logs the error and posts a RequestFailedEvent for the same
 * position.
 */
package coda;

import android.text.TextUtils;
import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.cart.CartEvent;
import coda.event.cart.PromoCodeEvent;
import coda.event.cart.RequestFailedEvent;
import coda.event.cart.SubmitPromoCodeEvent;
import coda.model.Coupon;
import coda.model.OrderResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

final class CouponSubmitCallback implements Callback {
    final DataManager owner;
    /**
     * The submission request; only its label is read, for the analytics "Done on" parameter.
     */
    final SubmitPromoCodeEvent request;
    final int position;
    CouponSubmitCallback(DataManager owner, SubmitPromoCodeEvent request, int position){
        this.owner = owner;
        this.request = request;
        this.position = position;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        OrderResponse orderResponse = (OrderResponse) obj;

        EventTracker.getInstance().recordAbTests(orderResponse);

        final CartEvent cartEvent;
        Log.d(DataManager.logTag, String.valueOf(orderResponse.errid));
        // Comparing from the literal keeps a null errid from throwing; a null errid takes the else
        // branch with no coupon.
        if("OK".equals(orderResponse.errid)) {
            cartEvent = new PromoCodeEvent(orderResponse.errid, orderResponse.response.coupon);
        }
        else {
            cartEvent = new PromoCodeEvent(orderResponse.errid, null);
            Log.d(DataManager.logTag, "coupon code failed " + orderResponse.errid);
        }

        // The coupon's type and value are needed for analytics, so tracking happens only when a
        // coupon is present. That can include a non-"OK" errid, whose Validation is then "Error"
        // if the errid is empty or "Invalid" otherwise.
        if(orderResponse.response != null && orderResponse.response.coupon != null) {

            // Unlike coupon removal, the order ID here comes from the response rather than from
            // ShoppingCart.
            final int orderId = orderResponse.response.id;
            final Coupon coupon = orderResponse.response.coupon;
            final String errid = orderResponse.errid;
            final String doneOn = request.getLabel();

            final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.coupon_submitted);
            event.putParam("Coupon type", coupon.getType());
            event.putParam("Coupon value", coupon.couponValue);
            event.putParam("Order ID", orderId);
            event.putParam("Validation", "OK".equals(errid) ? "Successful" : TextUtils.isEmpty(errid) ? "Error" : "Invalid");
            event.putParam("Done on", doneOn);
            EventTracker.track(event);
        }

        // Set after the analytics step and before posting, on both the OK and the failed-code
        // paths.
        cartEvent.code = position;
        owner.eventBus.post(cartEvent);
    }

    @Override
    public final void failure(RetrofitError error) {
        Log.e(DataManager.logTag, "promocode failure", error);

        CartEvent failEvent = new RequestFailedEvent(position);
        owner.eventBus.post(failEvent);
    }
}
