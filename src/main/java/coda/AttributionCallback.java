/*
 * Handles the reply to a user attribution upload. On success it records the StatusResponse's A/B
 * tests and logs a confirmation under DataManager.logTag. On failure it only logs, and nothing is
 * posted to any event bus in either case.
 */
package coda;

import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.model.StatusResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

final class AttributionCallback implements Callback {
    final DataManager owner;
    AttributionCallback(DataManager owner){
        this.owner = owner;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        StatusResponse genericResponse = (StatusResponse) obj;

        EventTracker.getInstance().recordAbTests(genericResponse);

        Log.d(DataManager.logTag, "user attribution data saved");
    }

    @Override public final void failure(RetrofitError error) {
        Log.d(DataManager.logTag, "user attribution data update failed");
    }
}
