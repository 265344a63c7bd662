/*
 * Completes a fire-and-forget OkHttp request by logging the result under the Utils tag; the URL is
 * kept only for the failure message, and the response body is never read.
 */
package coda;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class PingCallback implements Callback {
    final String url;

    PingCallback(String url) {
        this.url = url;
    }

    @Override
    public final void onFailure(Request request, IOException e) {
        Log.e(Utils.TAG, "Could not ping remote URL \"" + url + "\":" + e, e);
    }

    @Override
    public final void onResponse(Response response) {
        Log.d(Utils.TAG, "Remote url pinged");
    }
}
