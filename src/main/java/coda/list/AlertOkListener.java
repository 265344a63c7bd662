/*
 * Dialog button listener that runs the stored confirmation callback on click, and skips it when
 * the callback is null.
 */
package coda.list;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {
	final ConfirmCallback callback;

	AlertOkListener(final ConfirmCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (callback != null) {
			callback.onConfirm();
		}
	}
}
