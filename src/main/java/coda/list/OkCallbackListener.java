/*
 * Dialog button listener that runs the stored confirmation callback when clicked; a null callback
 * makes the click do nothing.
 */
package coda.list;

import android.content.DialogInterface;

public final class OkCallbackListener
implements DialogInterface.OnClickListener {
	
	final ConfirmCallback callback;

	public OkCallbackListener(
			final ConfirmCallback callback) {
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
