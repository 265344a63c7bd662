/*
 * Handles the past-orders reply. On success it records A/B tests and posts an
 * OrderHistoryLoadedEvent with the whole response, only when errid is "OK". Any other errid, and
 * any Retrofit failure, posts nothing, so subscribers get no signal in those cases. Failures are
 * logged with the error.
 */
package coda;

import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.analytics.responses.OrderHistoryLoadedEvent;
import coda.model.PastOrderListResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

final class OrderHistoryCallback implements Callback {
    final DataManager owner;
    OrderHistoryCallback(DataManager owner){
        this.owner = owner;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        PastOrderListResponse pastOrderListResponse = (PastOrderListResponse) obj;

        EventTracker.getInstance().recordAbTests(pastOrderListResponse);

        Log.d(DataManager.logTag, "order history success");
        if(pastOrderListResponse.errid.equals("OK")) {
            Log.d(DataManager.logTag, "order history loaded OK");
            owner.eventBus.post(new OrderHistoryLoadedEvent(pastOrderListResponse));
        }
    }

    @Override public final void failure(RetrofitError error) {
        Log.d(DataManager.logTag, "order history failure", error);
    }
}
