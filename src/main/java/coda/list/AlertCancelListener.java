/*
 * Dialog button listener that cancels the dialog it belongs to when that button is clicked.
 */
package coda.list;

import android.content.DialogInterface;

final class AlertCancelListener implements DialogInterface.OnClickListener {

	AlertCancelListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
