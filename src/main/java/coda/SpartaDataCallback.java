/*
 * Receives the Sparta user-intent batch. On success it wraps the batch's userIntent and batch
 * fields in a SpartaDataLoadedEvent, posts it and tracks loaded_sparta_data. On failure it logs
 * and posts a SpartaSkippedEvent, so subscribers on the shared bus get one of the two events
 * either way. Unlike most callbacks here it records no A/B tests.
 */
package coda;

import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.analytics.requests.SpartaDataLoadedEvent;
import coda.event.success.SpartaSkippedEvent;
import coda.model.UserIntentBatch;

import retrofit.Callback;
import retrofit.RetrofitError;

final class SpartaDataCallback implements Callback {
    final DataManager owner;
    SpartaDataCallback(DataManager owner){
        this.owner = owner;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        UserIntentBatch userIntentBatch = (UserIntentBatch) obj;

        // Logs the whole batch through its toString.
        Log.d(DataManager.logTag, "Loaded Sparta data: " + userIntentBatch);

        final SpartaDataLoadedEvent spartaDataLoadedEvent = new SpartaDataLoadedEvent(userIntentBatch.userIntent, userIntentBatch.batch);
        // Posts to CodaEventBus.getInstance(), not to owner.eventBus like the other callbacks.
        CodaEventBus.getInstance().post(spartaDataLoadedEvent);

        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.loaded_sparta_data);
        EventTracker.track(event);
    }

    /**
     * A failure counts as skipped, so the waiting SpartaLoader goes home.
     */
    @Override public final void failure(RetrofitError error) {
        Log.d(DataManager.logTag, "Could not load Sparta data: " + error, error);
        CodaEventBus.getInstance().post(new SpartaSkippedEvent());
    }
}
