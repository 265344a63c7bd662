/*
 * Handles the reply to an account update request. On success it casts the body to StatusResponse,
 * passes it to EventTracker for A/B test recording, then tracks the registered-to-GCM analytics
 * event from EventFactory. A failure is ignored without logging.
 */
package coda;

import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.event.analytics.AnalyticsEvent;
import coda.model.StatusResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

final class AccountUpdateCallback implements Callback {
    final DataManager owner;
    AccountUpdateCallback(DataManager owner){
        this.owner = owner;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        StatusResponse genericResponse = (StatusResponse) obj;

        EventTracker.getInstance().recordAbTests(genericResponse);

        final AnalyticsEvent event = EventFactory.registeredToGcmEvent();
        EventTracker.track(event);
    }

    @Override public final void failure(RetrofitError error) { }
}
