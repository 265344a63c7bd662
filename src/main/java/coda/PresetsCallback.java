/*
 * Handles the presets response requested by DataManager.onLoadPresets. It queues the response for
 * analytics and sets the tracking currency if none is set, using "USD" when the server sends an
 * empty one. It stores several app-status values in preferences and posts a PresetsLoadedEvent
 * with the original request's intent. On failure it only logs, so no PresetsLoadedEvent is posted.
 */
package coda;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.event.success.PresetsLoadedEvent;
import coda.analytics.requests.LoadPresetsEvent;
import coda.model.AppStatus;
import coda.model.PresetsResponse;

import java.sql.Timestamp;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class PresetsCallback implements Callback {

    final DataManager       handler;
    final LoadPresetsEvent    request;

    PresetsCallback(final DataManager handler, final LoadPresetsEvent request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public final void success(final Object response, final Response r) {

        final PresetsResponse presets = (PresetsResponse) response;
        EventTracker.getInstance().enqueue(presets);
        final AppStatus appStatus = presets.response;

        // An empty or null currency falls back to "USD", so a first launch still gets a currency.
        TrackingHelper.getInstance().setCurrencyIfAbsent(TextUtils.isEmpty(appStatus.currency) ? "USD" : appStatus.currency);

        // now is the current time in milliseconds since the epoch.
        long now = new Timestamp(new Date().getTime()).getTime();

        SharedPreferences prefs = CodaApplication.getPreferences();
        SharedPreferences.Editor editor = prefs.edit();

        // When an update is mandatory, "updated" keeps its previous value instead of being moved
        // to now.
        if (!appStatus.updateMandatory) {
            editor.putLong("updated", now);
        }

        editor.putInt("sset", appStatus.sset);
        editor.putString("countryCode", appStatus.countryCode);
        editor.putString("appVer", Utils.getAppVersion("NA"));
        editor.commit();

        // The request's intent travels back with the app status, so the receiver can continue with
        // what was originally asked.
        handler.eventBus.post(new PresetsLoadedEvent(presets.response, request.intent));
        EventTracker.track(EventFactory.loadUserDataEvent());
    }

    @Override
    public final void failure(final RetrofitError error) {
        // Failure is only logged, and no event is posted, so anything waiting for
        // PresetsLoadedEvent gets no answer.
        Log.d(DataManager.logTag, "could not fetch presets: " + error, error);
    }
}
