/*
 * Handles the reply to removing a product from the server-side wish list. Success records the
 * StatusResponse's A/B tests and logs a debug message. A failure logs the error at error level. No
 * bus event is posted either way.
 */
package coda;

import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.model.StatusResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

final class WishListRemoveCallback implements Callback {
    final DataManager owner;
    WishListRemoveCallback(DataManager owner){
        this.owner = owner;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        StatusResponse genericResponse = (StatusResponse) obj;

        EventTracker.getInstance().recordAbTests(genericResponse);

        Log.d(DataManager.logTag, "Successfully removed product from wish list on server");
    }

    @Override public final void failure(RetrofitError error) {
        Log.e(DataManager.logTag, "Error on remove product from wish list on server", error);
    }
}
