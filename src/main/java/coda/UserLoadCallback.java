/*
 * Handles the current-user reply. On success it records A/B tests and, only when the response
 * carries a user, posts a UserLoadedEvent on the owner's bus and tracks the loaded-user-data
 * event. A null user posts nothing. A failure only logs.
 */
package coda;

import android.util.Log;

import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.event.success.UserLoadedEvent;
import coda.model.User;
import coda.model.UserResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

final class UserLoadCallback implements Callback {
    final DataManager owner;
    UserLoadCallback(DataManager owner){
        this.owner = owner;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        UserResponse userResponse = (UserResponse) obj;

        EventTracker.getInstance().recordAbTests(userResponse);

        User user = userResponse.response;
        // errid is not checked; any response with a non-null user is accepted.
        if(user != null) {
            final UserLoadedEvent userLoadedEvent = new UserLoadedEvent(user);
            owner.eventBus.post(userLoadedEvent);
            EventTracker.track(EventFactory.loadedUserDataEvent());
        }
    }

    @Override public final void failure(RetrofitError error) {
        Log.d(DataManager.logTag, "loading user failed");
    }
}
