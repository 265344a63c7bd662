/*
 * Reacts to Facebook session state changes for a social fragment. When the session opens, its
 * access token is passed to the fragment's onFacebookToken, and when it closes, the cached token
 * information is cleared. Any other state is ignored.
 */
package coda.screens;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

public final class FacebookSessionCallback implements Session.StatusCallback {

    final BaseSocialFragment fragment;

    protected FacebookSessionCallback(BaseSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        // Handle changes in session states
        if (state.isOpened()) {
            Log.i(BaseSocialFragment.TAG, "Facebook logged in...");

            String accessToken = session.getAccessToken();
            fragment.onFacebookToken(accessToken);
        } else if (state.isClosed()) {
            Log.i(BaseSocialFragment.TAG, "Facebook logged out...");

            session.closeAndClearTokenInformation();
        }
    }
}
