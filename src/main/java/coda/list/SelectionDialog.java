/*
 * Non-cancelable dialog that lets the user pick a quantity and one value for each option of a
 * product. The constructor sets the layout and builds one row per option, with a bold label and a
 * spinner. The listener classes share this dialog's package-private fields. The plus and minus
 * buttons change selectionCount. OK reads the spinners, calls the product callback and hides the
 * dialog.
 */
package coda.list;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import coda.R;
import coda.callback.ProductClickListener;
import coda.model.Product;
import coda.model.ProductOption;

public final class SelectionDialog extends Dialog {

	/**
	 * Quantity starts at 1, and the increment and decrement listeners keep it between 1 and 5.
	 */
	int selectionCount = 1;

	Product selection;

	ProductClickListener callback;

	public SelectionDialog(Context context, Product selection,
			ProductClickListener callback) {
		super(context);
		this.selection = selection;
		this.callback = callback;
		// The content view must be set before populateOptions, which looks up its views by id.
		setContentView(R.layout.product_selection);
		setTitle(context.getString(R.string.options));
		setCanceledOnTouchOutside(false);
		// With both flags off, neither the back key nor an outside touch closes the dialog; only
		// its own cancel or OK buttons do.
		setCancelable(false);
		populateOptions(context);
	}

	private void populateOptions(Context context) {
		final TextView countView = (TextView) findViewById(R.id.counter);
		findViewById(R.id.decrement_counter).setOnClickListener(
				new DecrementClickListener(this, countView));
		findViewById(R.id.increment_counter).setOnClickListener(
				new IncrementClickListener(this, countView));
		final LinearLayout optionsLayout = (LinearLayout) findViewById(R.id.options);
		for (ProductOption option : selection.selectionOptions) {
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setOrientation(LinearLayout.HORIZONTAL);
			TextView textView = new TextView(context);
			Spinner spinner = new Spinner(context);
			// Zero width with weights 1 and 2 splits each row: the label gets one third and the
			// spinner two thirds.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			textView.setText(option.getName().toUpperCase() + ":");
			textView.setTypeface(null, Typeface.BOLD);
			textView.setLayoutParams(params);
			layout.addView(textView);
			// A fresh params object is used so the label keeps weight 1 while the spinner gets
			// weight 2.
			params = new LinearLayout.LayoutParams(params.width, params.height);
			params.weight = 2;
			spinner.setLayoutParams(params);
			// The tag lets SelectionConfirmListener find this spinner again by option name.
			spinner.setTag(option.getName());
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					R.layout.product_selection_spinner_item,
					option.options
							.toArray(new String[option.options.size()]));
			adapter.setDropDownViewResource(R.layout.product_selection_spinner_item);
			spinner.setAdapter(adapter);
			layout.addView(spinner);
			optionsLayout.addView(layout);
		}

		((Button) findViewById(R.id.button_cancel))
				.setOnClickListener(new DismissClickListener(this));
		((Button) findViewById(R.id.button_ok))
				.setOnClickListener(new SelectionConfirmListener(this,
						optionsLayout, context));
	}

}
