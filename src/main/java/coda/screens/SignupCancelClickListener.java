/*
 * Negative button of the user-exists dialog; it only writes a debug log under SignupFragment's
 * tag.
 */
package coda.screens;

import android.content.DialogInterface;
import android.util.Log;

final class SignupCancelClickListener implements DialogInterface.OnClickListener {

    final SignupFragment fragment;

    SignupCancelClickListener(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Log.d(SignupFragment.TAG, "Cancel clicked");
    }
}
