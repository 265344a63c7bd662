/*
 * Handles the create-account button: it validates the four signup fields and posts a
 * SignupSubmittedEvent for the signup request. Checks run in order and stop at the first failure,
 * so each tap shows at most one inline error. A visible progress bar marks a submission in flight;
 * it is set here and cleared by SignupFragment.onSignupCompleted.
 */
package coda.screens;

import android.text.TextUtils;
import android.view.View;

import coda.R;
import coda.Utils;
import coda.analytics.UserField;
import coda.analytics.requests.SignupSubmittedEvent;

import java.util.HashMap;

final class SignupSubmitClickListener implements View.OnClickListener {

    final SignupFragment fragment;

    SignupSubmitClickListener(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Taps are ignored while the bar is visible, so one submission is posted at a time until
        // its reply hides the bar.
        if (fragment.progressBar.getVisibility() == View.VISIBLE) return;
        fragment.hideKeyboard(view);

        /* Read form values */
        String firstName = fragment.firstNameField.getText().toString();
        String lastName = fragment.lastNameField.getText().toString();
        String email = fragment.emailField.getText().toString();
        String password = fragment.passwordField.getText().toString();

        /* Local validation */
        if (TextUtils.isEmpty(firstName)) {
            fragment.firstNameField.setError(fragment.getString(R.string.first_name_required));
            return;
        }
        if (TextUtils.isEmpty(lastName)) {
            fragment.lastNameField.setError(fragment.getString(R.string.last_name_required));
            return;
        }
        // Emptiness is checked before format, so an empty email gets the required message rather
        // than the invalid one.
        if (TextUtils.isEmpty(email)) {
            fragment.emailField.setError(fragment.getString(R.string.email_required));
            return;
        }
        if (!Utils.isValidEmail(email)) {
            fragment.emailField.setError(fragment.getString(R.string.provide_valid_email));
            return;
        }
        // At least four characters are needed: "abc" fails and "abcd" passes.
        boolean isValidPassword = !TextUtils.isEmpty(password) && password.length() >= 4;
        if (!isValidPassword) {
            fragment.passwordField.setError(fragment.getString(R.string.password_required));
            return;
        }

        // Keys are UserField names, shared with the retry callbacks that rebuild the same map.
        HashMap<String, String> entries = new HashMap<>();
        entries.put(UserField.FIRST_NAME.toString(), firstName);
        entries.put(UserField.LAST_NAME.toString(), lastName);
        entries.put(UserField.EMAIL.toString(), email);
        entries.put(UserField.PASSWORD.toString(), password);

        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.bus.post(new SignupSubmittedEvent(entries));
    }
}
