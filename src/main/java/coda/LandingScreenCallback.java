/*
 * Handles the landing screen (showcase) reply. On success, after A/B test recording, it posts a
 * LandingScreenProductsEvent with the response payload when errid is "OK" and a
 * MissingLandingScreenEvent otherwise, so a successful call always yields one of the two events.
 */
package coda;

import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.analytics.responses.LandingScreenProductsEvent;
import coda.analytics.responses.MissingLandingScreenEvent;
import coda.model.ShowcaseResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

final class LandingScreenCallback implements Callback {
    final DataManager owner;
    LandingScreenCallback(DataManager owner){
        this.owner = owner;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        ShowcaseResponse showcaseResponse = (ShowcaseResponse) obj;

        EventTracker.getInstance().recordAbTests(showcaseResponse);

        // Any errid other than "OK" counts as a missing landing screen.
        if(showcaseResponse.errid.equals("OK")) {
            final LandingScreenProductsEvent event = new LandingScreenProductsEvent(showcaseResponse.response);
            owner.eventBus.post(event);
        } else {
            final MissingLandingScreenEvent event = new MissingLandingScreenEvent();
            owner.eventBus.post(event);
        }
    }

    /**
     * A transport failure only logs; neither landing screen event is posted.
     */
    @Override public final void failure(RetrofitError error) {
        Log.d(DataManager.logTag, "failed load landing screen details");
    }
}
