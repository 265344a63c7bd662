package coda;

import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.event.cart.AddItemEvent;
import coda.event.cart.AddToCartCompletedEvent;
import coda.event.cart.CartEvent;
import coda.event.cart.RequestFailedEvent;
import coda.model.IntResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts exactly one cart event tagged with position per request: AddToCartCompletedEvent for the
 * requested item on any reply, RequestFailedEvent on failure. The cart reload that follows shows
 * what the server kept.
 */
final class AddToCartCallback implements Callback {
    final DataManager owner;
    final AddItemEvent request;
    final int position;

    AddToCartCallback(DataManager owner, AddItemEvent request, int position) {
        this.owner = owner;
        this.request = request;
        this.position = position;
    }

    @Override public final void success(Object obj, Response response) {
        IntResponse intResponse = (IntResponse) obj;

        EventTracker.getInstance().recordAbTests(intResponse);

        if (!"OK".equals(intResponse.errid)) {
            Log.d(DataManager.logTag, "add to cart answered " + intResponse.errid);
        }
        // The item's own quantity is the amount added; the request's quantity field is what
        // DataManager sends as the product id.
        CartEvent cartEvent = new AddToCartCompletedEvent(request.product, request.product.quantity);

        // code carries position so the receiver knows which request this answers.
        cartEvent.code = position;
        owner.eventBus.post(cartEvent);
    }

    @Override public final void failure(RetrofitError error) {
        Log.d(DataManager.logTag, "add to cart request failed", error);

        CartEvent failEvent = new RequestFailedEvent(position);
        owner.eventBus.post(failEvent);
    }
}
