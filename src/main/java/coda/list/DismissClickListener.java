/*
 * Cancel button for the selection dialog, which hides it without passing any choice to the product
 * callback.
 */
package coda.list;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
	final SelectionDialog dialog;
	
	DismissClickListener(
			final SelectionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.hide();
	}
}
