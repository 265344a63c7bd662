package coda;

import android.util.Log;

import coda.analytics.responses.CategoriesCompletedEvent;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.model.CollectionListResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts CategoriesCompletedEvent with the server's categories; a reply without a list posts the
 * event with an empty one.
 */
final class CategoriesCallback implements Callback {
    final DataManager owner;

    CategoriesCallback(DataManager owner) {
        this.owner = owner;
    }

    @Override public final void success(Object obj, Response response) {
        CollectionListResponse collectionListResponse = (CollectionListResponse) obj;

        EventTracker.getInstance().recordAbTests(collectionListResponse);

        owner.eventBus.post(new CategoriesCompletedEvent(collectionListResponse.response));
        EventTracker.track(EventFactory.getCategoriesCompletedEvent());
    }

    /**
     * Failure is only logged, and no event is posted.
     */
    @Override public final void failure(RetrofitError error) {
        Log.d(DataManager.logTag, "failed to load categories", error);
    }
}
