/*
 * Handles the card submit button. It validates the card form, disables the button, logs the event
 * and hides the keyboard, then posts one CheckoutSubmitEvent with the card fields and a billing
 * address. The same-as-shipping switch picks which address goes.
 */
package coda.screens;

import android.view.View;

import coda.Utils;
import coda.core.payment.PaymentManager;
import coda.event.payment.CheckoutSubmitEvent;

import com.facebook.AppEventsLogger;

import java.util.HashMap;

final class CardSubmitClickListener implements View.OnClickListener {
    final PaymentDetailsFragment2 fragment;

    CardSubmitClickListener(PaymentDetailsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // On failure the field errors are already set and nothing is posted, so the button stays
        // enabled.
        if (!fragment.validateCardDetails()) {
            return;
        }

        // disable submit button while the request is pending
        v.setEnabled(false);
        // The button is enabled again by the fragment's token-posted, token-failed or
        // HideProgressBarEvent handlers.
        fragment.notifyCallbackShown();

        // log analytics event
        AppEventsLogger.newLogger(fragment.getActivity()).logEvent("fb_mobile_add_payment_info");

        // Dismiss keyboard
        Utils.hideKeyboard(fragment.getView());

        // Fields are read only after validation passed, so they hold the checked values.
        final HashMap<String, String> cardFields = fragment.getCardFields();
        // With the switch checked, the stored shipping address goes as billing; otherwise the
        // form's address does.
        fragment.eventBus
                .post(new CheckoutSubmitEvent(cardFields, fragment.sameAsShippingSwitch.isChecked() ? PaymentManager.getInstance()
                                                                                                     .loadShippingAddress() : fragment
                        .getBillingAddress()));
    }
}
