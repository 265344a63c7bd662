/*
 * Resubmits the signup form when the user confirms the dialog that SignupFragment shows for an
 * unrecognised status. It reads the four fields and validates them in order, stopping at the first
 * failure with one inline error. On success the progress bar is shown and a SignupSubmittedEvent
 * is posted, with the reply handled by onSignupCompleted.
 */
package coda.screens;

import android.text.TextUtils;
import android.view.View;

import coda.R;
import coda.Utils;
import coda.analytics.UserField;
import coda.analytics.requests.SignupSubmittedEvent;
import coda.list.ConfirmCallback;

import java.util.HashMap;

final class SignupUnknownErrorRetry implements ConfirmCallback {

    final SignupFragment fragment;

    SignupUnknownErrorRetry(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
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
        // Emptiness is checked before format here, as in SignupSubmitClickListener, so an empty
        // email gets the required message.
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

        // The map uses UserField names as keys, matching the submit listener's map.
        HashMap<String, String> entries = new HashMap<>();
        entries.put(UserField.FIRST_NAME.toString(), firstName);
        entries.put(UserField.LAST_NAME.toString(), lastName);
        entries.put(UserField.EMAIL.toString(), email);
        entries.put(UserField.PASSWORD.toString(), password);

        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.bus.post(new SignupSubmittedEvent(entries));
    }
}
