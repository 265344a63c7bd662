/*
 * Handles the reply to the orphan token registration request. On success it records the
 * StatusResponse's A/B tests, logs the raw response body object and tracks the same
 * registered-to-GCM event as AccountUpdateCallback. A failure is ignored without logging.
 */
package coda;

import android.util.Log;

import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.event.analytics.AnalyticsEvent;
import coda.model.StatusResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

final class OrphanTokenCallback implements Callback {
    final DataManager owner;
    OrphanTokenCallback(DataManager owner){
        this.owner = owner;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        StatusResponse genericResponse = (StatusResponse) obj;

        EventTracker.getInstance().recordAbTests(genericResponse);

        Log.d(DataManager.logTag, "device orphan token registration success: " + response.getBody().toString());
        final AnalyticsEvent event = EventFactory.registeredToGcmEvent();
        EventTracker.track(event);
    }

    @Override public final void failure(RetrofitError error) { }
}
