package coda;

import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.event.cart.CartEvent;
import coda.event.cart.RemoveFromCartCompletedEvent;
import coda.event.cart.RequestFailedEvent;
import coda.model.StatusResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts exactly one cart event tagged with position per request: RemoveFromCartCompletedEvent on
 * any reply, RequestFailedEvent on failure. The cart reload that follows shows what the server
 * kept.
 */
final class RemoveFromCartCallback implements Callback {
    final DataManager owner;
    final int position;

    RemoveFromCartCallback(DataManager owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override public final void success(Object obj, Response response) {
        StatusResponse statusResponse = (StatusResponse) obj;

        EventTracker.getInstance().recordAbTests(statusResponse);

        if (!"OK".equals(statusResponse.errid)) {
            Log.d(DataManager.logTag, "remove from cart answered " + statusResponse.errid);
        }
        // The completed event's code is the position, the same as every other cart reply.
        CartEvent cartEvent = new RemoveFromCartCompletedEvent(position);
        owner.eventBus.post(cartEvent);
    }

    @Override public final void failure(RetrofitError error) {
        Log.d(DataManager.logTag, "remove from cart request failed", error);

        CartEvent failEvent = new RequestFailedEvent(position);
        owner.eventBus.post(failEvent);
    }
}
