package coda.screens;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginClickListener(LoginFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        // Starts the login flow first, then calls setLoading(true), which shows the form
        // container.
        fragment.startLogin();
        fragment.setLoading(true);
    }
}
