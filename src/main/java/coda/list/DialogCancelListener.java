/*
 * Dialog button listener that cancels the dialog it belongs to when that button is clicked.
 */
package coda.list;

import android.content.DialogInterface;

public final class DialogCancelListener
implements DialogInterface.OnClickListener {
	
	public DialogCancelListener() {
		super();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
