package coda.list;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import coda.model.ProductOption;

/**
 * OK button for the selection dialog. It stores each option's chosen spinner value into the
 * product's options, then hands the product and the current count to the product click callback
 * and hides the dialog.
 */
final class SelectionConfirmListener implements View.OnClickListener {
	
	final SelectionDialog dialog;
	
	final LinearLayout layout;
	
	final Context context;
	
	SelectionConfirmListener(
			final SelectionDialog dialog,
			final LinearLayout layout,
			final Context context) {
		super();
		this.dialog = dialog;
		this.layout = layout;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		ArrayList<ProductOption> options = new ArrayList<ProductOption>();
		for (ProductOption option : dialog.selection.selectionOptions) {
			// Each spinner is found by the tag SelectionDialog set to the option's name, so two
			// options with the same name would resolve to the same spinner.
			option.selectedOption = ((Spinner) layout.findViewWithTag(option.getName()))
					.getSelectedItem().toString();
			options.add(option);
		}
		dialog.selection.selectionOptions = options;
		dialog.callback.onProductClick(context, dialog.selection, dialog.selectionCount);
		dialog.hide();
	}
}
