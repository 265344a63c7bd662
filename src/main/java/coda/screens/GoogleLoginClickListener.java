/*
 * Click handler for the Google login button; all the work is delegated to its LoginFragment.
 */
package coda.screens;

import android.view.View;

final class GoogleLoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    GoogleLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Starts the login flow first, then calls setLoading(true), which shows the loading
        // overlay.
        fragment.startLogin();
        fragment.setLoading(true);
    }
}
