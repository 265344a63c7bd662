package coda;

import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.cart.CartEvent;
import coda.event.cart.CartLoadedEvent;
import coda.event.cart.RequestFailedEvent;
import coda.model.OrderResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts exactly one cart event tagged with position per request: CartLoadedEvent on success,
 * RequestFailedEvent on failure.
 */
final class CartLoadCallback implements Callback {
    final DataManager owner;
    final int position;

    CartLoadCallback(DataManager owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override public final void success(Object obj, Response response) {
        OrderResponse orderResponse = (OrderResponse) obj;

        EventTracker.getInstance().recordAbTests(orderResponse);

        CartLoadedEvent cartEvent = new CartLoadedEvent(orderResponse);
        if (cartEvent.cart != null) {
            AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.cart_loaded);
            event.putParam("Order ID", cartEvent.cart.id);
            EventTracker.track(event);
        }

        // code carries position so the receiver knows which request this answers.
        cartEvent.code = position;
        owner.eventBus.post(cartEvent);
    }

    @Override public final void failure(RetrofitError error) {
        Log.d(DataManager.logTag, "cart load failed", error);

        CartEvent failEvent = new RequestFailedEvent(position);
        owner.eventBus.post(failEvent);
    }
}
