/*
 * Builds and shows a confirmation alert whose cancel button cancels the dialog and whose OK button
 * runs the given callback.
 */
package coda.list;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;

import coda.R;

public final class AlertDialogs {
	public static Dialog showConfirmDialog(
			final Context context,
			final String message,
			final ConfirmCallback callback) {
        // show() both creates and displays the dialog, so the caller gets back a Dialog that is
        // already visible.
        return new AlertDialog.Builder(context).
        		setTitle(R.string.alert).
        		setMessage(message).
        		setNegativeButton(R.string.cancel, new AlertCancelListener()).
        		setPositiveButton(R.string.ok, new AlertOkListener(callback)).show();
	}
}
