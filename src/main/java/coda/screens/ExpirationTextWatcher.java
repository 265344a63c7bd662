/*
 * Validates the card expiry field of PaymentDetailsFragment2 in MM/YY form as the user types. On
 * each change it collapses a doubled slash, appends a slash after a valid two-digit month, and
 * checks the year of a complete five-character entry against a window from this year to five years
 * ahead. It then sets or clears the field's error, and validateCardDetails later counts that
 * error.
 */
package coda.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import coda.R;
import coda.Utils;

import java.util.Calendar;

final class ExpirationTextWatcher implements TextWatcher {
    final PaymentDetailsFragment2 fragment;

    ExpirationTextWatcher(PaymentDetailsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean validDate = true;
        String dateExpiration = s.toString();

        // collapse a doubled slash
        if (dateExpiration.contains("//")) {
            // Setting the text fires this watcher again with the collapsed value; the local copy
            // is updated too, so the checks below see the collapsed text.
            String collapsedDate = Utils.replaceAllOf(dateExpiration, "//", "/");
            fragment.expirationEdit.setText(collapsedDate);
            fragment.expirationEdit.setSelection(collapsedDate.length());
            dateExpiration = collapsedDate;
        }

        // disallow invalid expiration month and year
        try {
            // before == 0 means characters were added rather than removed, so deleting back past
            // the slash does not re-append it. Example: typing "07" gives "07/", while "00" or
            // "13" is flagged.
            if (dateExpiration.length() == 2 && before == 0) {
                if (Integer.parseInt(dateExpiration) > 0 && Integer.parseInt(dateExpiration) <= 12) {
                    String monthWithSlash = dateExpiration + "/";
                    fragment.expirationEdit.setText(monthWithSlash);
                    fragment.expirationEdit.setSelection(monthWithSlash.length());
                } else {
                    validDate = false;
                }
            } else if (dateExpiration.length() == 5 && before == 0) {
                // The characters after "MM/" are the year. For example, with thisYear 30, "12/29"
                // and "12/36" fail while "12/35" passes.
                String dateExpYear = dateExpiration.substring(3);
                int thisYear = Calendar.getInstance().get(Calendar.YEAR) % 100;
                if (Integer.parseInt(dateExpYear) < thisYear || Integer
                        .parseInt(dateExpYear) > thisYear + 5) {
                    validDate = false;
                }
            }
        } catch (NumberFormatException ex) {
            // Non-digit input such as "ab" lands here and marks the date invalid.
            Log.d(PaymentDetailsFragment2.TAG, String.format("could not parse expiration date: %s", dateExpiration));
            validDate = false;
        }

        if (!validDate) {
            fragment.expirationEdit.setError(fragment.getString(R.string.payment_expiration_date_invalid));
        } else {
            fragment.expirationEdit.setError(null);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void afterTextChanged(Editable s) {}
}
