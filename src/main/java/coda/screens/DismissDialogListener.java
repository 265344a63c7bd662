/*
 * Dismisses the dialog whichever button was pressed, and does nothing else.
 */
package coda.screens;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final LoginFragment owner;

    DismissDialogListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
