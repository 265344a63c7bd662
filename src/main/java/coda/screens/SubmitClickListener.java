/*
 * On the login submit button, first hides the soft keyboard for the clicked view, then asks the
 * login fragment to attempt login.
 */
package coda.screens;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final LoginFragment owner;

    SubmitClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.hideKeyboard(view);
        owner.attemptLogin();
    }

}
