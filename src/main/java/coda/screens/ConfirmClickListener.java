/*
 * Handles the confirm tap on the payment method list through onThrottledClick of
 * ThrottledClickListener, with the inherited interval set to 3000. It makes the checked radio
 * button the default payment and logs a payment-method-selected event with card type and cart
 * prices when a default payment can be read back. Checkout then starts whether or not that event
 * was logged.
 */
package coda.screens;

import android.view.View;

import coda.ShoppingCart;
import coda.core.payment.PaymentManager;
import coda.core.payment.SavedPaymentMethod;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.view.ThrottledClickListener;

final class ConfirmClickListener extends ThrottledClickListener {
    final PaymentMethodFragment fragment;

    public ConfirmClickListener(PaymentMethodFragment fragment) {
        super();
        this.fragment = fragment;
        this.interval = 3000L;
    }

    @Override
    public final void onThrottledClick(View v) {
        AnalyticsEvent event;
        // Each radio button's id is its payment's paymentId (set in PaymentMethodFragment), so the
        // checked id is a payment id; with nothing checked Android returns -1, which is passed on
        // unchanged.
        int methodId = fragment.methodGroup.getCheckedRadioButtonId();
        PaymentManager.getInstance().setDefaultPaymentId(methodId);

        SavedPaymentMethod methodInfo = PaymentManager.getInstance().getDefaultPayment();
        if (methodInfo != null) {
            String payWith = methodInfo.card.sub_type;
            ShoppingCart shopCart = ShoppingCart.getInstance();

            event = new AnalyticsEvent(AnalyticsEventType.payment_method_selected);
            event.putParam("Method", payWith);
            event.putParam("Order price", shopCart.priceAmount);
            event.putParam("Shipping price", shopCart.shipmentCost);
            event.putParam("Order ID", shopCart.cartId);
            PaymentMethodFragment.trackAnalytics(event);
        }

        PaymentManager.getInstance().startCheckout();
    }
}
