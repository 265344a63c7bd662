/*
 * Hides the payment screen's billing address section while the switch is checked and shows it
 * while unchecked, so a checked switch means the separate billing form is not used.
 */
package coda.screens;

import android.view.View;
import android.widget.CompoundButton;

final class BillingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final PaymentDetailsFragment owner;

    BillingToggleListener(PaymentDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.billingSection.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

}
