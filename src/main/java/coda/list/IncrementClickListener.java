/*
 * Plus button for the selection dialog, which raises the dialog's shared selectionCount by one and
 * shows it, ignoring clicks once the count is 5.
 */
package coda.list;

import android.view.View;
import android.widget.TextView;

final class IncrementClickListener implements View.OnClickListener {
	final SelectionDialog dialog;

	final TextView countView;

	IncrementClickListener(final SelectionDialog dialog,
			final TextView countView) {
		super();
		this.dialog = dialog;
		this.countView = countView;
	}

	@Override
	public final void onClick(View view) {
		if (dialog.selectionCount != 5) {
			dialog.selectionCount++;
			countView.setText(String.valueOf(dialog.selectionCount));
		}
	}
}
