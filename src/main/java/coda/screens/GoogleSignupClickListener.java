/*
 * Handles the Google sign-in button: it shows the signup overlay through setLoading(true), then
 * starts the login flow that SignupFragment inherits.
 */
package coda.screens;

import android.view.View;

final class GoogleSignupClickListener implements View.OnClickListener {

    final SignupFragment fragment;

    GoogleSignupClickListener(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.setLoading(true);
        fragment.startLogin();
    }
}
