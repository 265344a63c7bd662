/*
 * Click handler on the payment method screen. It takes the same three steps as the details
 * screen's PayPal button: track the selection, select PayPal, start the checkout. Only the
 * recorded screen name differs.
 */
package coda.screens;

import android.view.View;

import coda.core.analytics.EventFactory;
import coda.core.payment.PaymentManager;
import coda.ShoppingCart;

final class PayPalMethodClickListener implements View.OnClickListener {
    final PaymentMethodFragment fragment;

    PayPalMethodClickListener(PaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Tracked as a PayPal selection from this screen; PayPal is then selected before its
        // checkout starts.
        PaymentMethodFragment.trackAnalytics(EventFactory.paypalSelectedEvent(ShoppingCart.getInstance(), "Payment method screen"));

        PaymentManager.getInstance().selectPayPal();
        PaymentManager.getInstance().startPayPalCheckout(fragment.getActivity());
    }
}
