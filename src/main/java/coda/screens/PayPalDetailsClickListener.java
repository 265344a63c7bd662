/*
 * Click handler on the payment details screen: it tracks a PayPal selection with the current cart,
 * marks PayPal as the payment method, then starts its checkout from the fragment's activity.
 */
package coda.screens;

import android.view.View;

import coda.core.analytics.EventFactory;
import coda.core.payment.PaymentManager;
import coda.ShoppingCart;

final class PayPalDetailsClickListener implements View.OnClickListener {
    final PaymentDetailsFragment2 fragment;

    PayPalDetailsClickListener(PaymentDetailsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The event carries the current cart and this screen's name as its source.
        PaymentDetailsFragment2.trackAnalytics(EventFactory.paypalSelectedEvent(ShoppingCart.getInstance(), "Payment Details screen"));
        PaymentManager.getInstance().selectPayPal();
        // PayPal is selected first, so checkout starts with PayPal as the chosen method.
        PaymentManager.getInstance().startPayPalCheckout(fragment.getActivity());
    }
}
