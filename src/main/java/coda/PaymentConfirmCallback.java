package coda;

import android.os.Bundle;
import android.util.Log;

import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.payment.OrderSummary;
import coda.event.payment.PaymentFailureEvent;
import coda.model.StatusResponse;

import com.facebook.AppEventsLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the reply to confirming a PayPal payment. An errid of "OK" posts the order success as an
 * OrderSummary built from the cart, the same as a card order; anything else, and a failed request,
 * posts PaymentFailureEvent.
 */
final class PaymentConfirmCallback implements Callback {
    final DataManager owner;

    PaymentConfirmCallback(DataManager owner) {
        this.owner = owner;
    }

    @Override
    public final void success(Object o, Response response) {
        StatusResponse statusResponse = (StatusResponse) o;
        EventTracker.getInstance().recordAbTests(statusResponse);
        if ("OK".equals(statusResponse.errid)) {
            final ShoppingCart cart = ShoppingCart.getInstance();
            // The cart id serves as the order ID, as for a card order.
            AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.order_submitted);
            event.putParam("Order ID", cart.cartId);
            EventTracker.track(event);

            // PayPal charged the amount PaymentSettings holds; without it the cart total stands in.
            final PaymentSettings settings = PaymentSettings.getInstance();
            final float total = settings.total != null ? settings.total.floatValue() : cart.priceAmount;

            // A status reply carries no transaction id, so the order number stands for it.
            OrderSummary orderSummary = new OrderSummary(String.valueOf(cart.cartId));
            orderSummary.itemCount = cart.getItemCount();
            orderSummary.itemQuantity = cart.getTotalQuantity();
            orderSummary.orderNumber = cart.cartId;
            orderSummary.subtotal = cart.priceAmount;
            orderSummary.grandTotal = total;
            // As in OrderCallback, this field carries the first category for the thank-you screen.
            orderSummary.categoryId = cart.getFirstCategoryId();
            owner.eventBus.post(orderSummary);

            EventTracker.track(EventFactory.thankYouScreenEvent(orderSummary));

            TrackingHelper.getInstance().setLastPurchaseDate();
            EventTracker.track(new AnalyticsEvent(AnalyticsEventType.payment_done));

            Bundle extras = new Bundle();
            extras.putString("fb_currency", settings.currency != null ? settings.currency : cart.currency);
            AppEventsLogger.newLogger(owner.context).logEvent("fb_mobile_purchase", total, extras);
        } else {
            owner.eventBus.post(new PaymentFailureEvent(statusResponse.errid));
            EventTracker.track(new AnalyticsEvent(AnalyticsEventType.payment_error));
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        Log.d(DataManager.logTag, "confirm order request failed", retrofitError);
        owner.eventBus.post(new PaymentFailureEvent(retrofitError.getMessage()));
        EventTracker.track(new AnalyticsEvent(AnalyticsEventType.payment_error));
    }
}
