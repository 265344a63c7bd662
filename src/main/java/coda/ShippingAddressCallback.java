/*
 * Handles the reply to saving a shipping address. Success only logs the result's errid at warning
 * level, with no A/B test recording and no bus event. A failure is ignored without logging.
 */
package coda;

import android.util.Log;

import coda.model.ActionResult;

import retrofit.Callback;
import retrofit.RetrofitError;

final class ShippingAddressCallback implements Callback {
    final DataManager owner;
    ShippingAddressCallback(DataManager owner){
        this.owner = owner;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        ActionResult actionResult = (ActionResult) obj;
        Log.w(DataManager.logTag, "Shipping address saved: " + actionResult.errid);
    }

    @Override public final void failure(RetrofitError error) { }
}
