/*
 * Drives a Google Plus sign-in for a social fragment. Once connected, the client reads the account
 * name, disconnects, and passes the name to a token fetch task on a background pool. A failed
 * connection goes through the platform resolution flow only while a sign-in is requested and no
 * resolution is already running. The outcome of that flow comes back through onActivityResult,
 * which either reconnects or ends the attempt and clears the host's loading state. The
 * signInRequested and resolvingError flags gate each of these steps.
 */
package coda.screens;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.Builder;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;

import java.util.concurrent.atomic.AtomicInteger;

public final class GooglePlusClient implements ConnectionCallbacks, OnConnectionFailedListener {
  final BaseSocialFragment host;
  GoogleApiClient apiClient;
  AtomicInteger requestCounter;
  boolean signInRequested;
  /**
   * Set while a resolution activity is running, so further failure callbacks don't start a second
   * one.
   */
  private boolean resolvingError;

  public GooglePlusClient(BaseSocialFragment baseSocialFragment, Context context) {
    host = baseSocialFragment;
    apiClient = new Builder(context)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(Plus.API, Plus.PlusOptions.builder().build())
        .addScope(new Scope(Scopes.PROFILE))
        .build();
    requestCounter = new AtomicInteger(0);
  }

  @Override public final void onConnected(Bundle connectionHint) {
    // Connecting fulfils the request, so connection failures after this point are ignored until a
    // new sign-in is requested.
    signInRequested = false;
    String name = Plus.AccountApi.getAccountName(apiClient);
    // The name is read while still connected; only the name is passed on, so the connection is not
    // kept.
    apiClient.disconnect();

    TokenFetchTask fetchTask = new TokenFetchTask(this);
    // The token task runs on AsyncTask's shared pool.
    fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, name);
  }

  @Override public final void onConnectionSuspended(int cause) {
    Log.d(BaseSocialFragment.TAG, "Connection suspended by we do not worry about it");
    signInRequested = false;
  }

  @Override public final void onConnectionFailed(ConnectionResult result) {
    if (!resolvingError && signInRequested) {
      if (result.hasResolution()) {
        try {
          resolvingError = true;
          // The request code 49404 ties the resolution's result back to onActivityResult, which
          // checks for the same value.
          result.startResolutionForResult(host.getActivity(), 49404);
        } catch (IntentSender.SendIntentException e) {
          // There was an error with the resolution intent. Try again.
          resolvingError = false;
          apiClient.connect();
        }
      } else {
        // Without a resolution the attempt ends here, as a failed resolution does.
        signInRequested = false;
        host.setLoading(false);
      }
    }
  }

  public final void onActivityResult(int requestCode, int resultCode) {
    // Results with any other request code are ignored.
    if (requestCode == 49404) {
      resolvingError = false;
      // A cancelled or failed resolution ends the attempt: the flags are cleared and the host
      // stops showing loading.
      if (resultCode != Activity.RESULT_OK) {
        signInRequested = false;
        host.setLoading(false);
        resolvingError = false;
      } else {
        /* Reconnect unless already connected */
        if (!apiClient.isConnected()) {
          // Restarting the connection makes onConnected or onConnectionFailed run again, now with
          // the resolved account.
          apiClient.reconnect();
        }
      }
    }
  }
}
