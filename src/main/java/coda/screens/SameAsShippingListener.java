/*
 * Shows or hides the manual billing address fields when the same-as-shipping switch changes;
 * CardSubmitClickListener reads the same switch to pick the address it sends.
 */
package coda.screens;

import android.view.View;
import android.widget.CompoundButton;

final class SameAsShippingListener implements CompoundButton.OnCheckedChangeListener {
    final PaymentDetailsFragment2 fragment;

    SameAsShippingListener(PaymentDetailsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means the shipping address serves as billing, so the manual address fields are
        // hidden.
        fragment.manualEntryContainer.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
