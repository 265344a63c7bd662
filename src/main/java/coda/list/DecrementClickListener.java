/*
 * Minus button for the selection dialog, which changes the dialog's shared selectionCount and
 * shows the new value in the counter view.
 */
package coda.list;

import android.view.View;
import android.widget.TextView;

final class DecrementClickListener implements View.OnClickListener {
	
	final SelectionDialog dialog;
	
	final TextView countView;
	
	DecrementClickListener(
			final SelectionDialog dialog,
			final TextView countView) {
		super();
		this.dialog = dialog;
		this.countView = countView;
	}

	@Override
	public final void onClick(View view) {
		// At 1 the click is ignored, so a count that starts at 1 cannot fall to 0.
		if (dialog.selectionCount != 1) {
			dialog.selectionCount--;
			countView.setText(String.valueOf(dialog.selectionCount));
		}
	}
}
