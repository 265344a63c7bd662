/*
 * Starts checkout from the review-order screen. If PayPal is the selected method, it tracks that
 * choice and hands off to PayPal checkout. Otherwise it disables the place-order button and builds
 * a PlaceOrderRequest from the default saved card, the shipping address fields, the cart total and
 * a currency extra. It then posts that request on the app event bus for a subscriber to act on.
 */
package coda.screens;

import android.os.Bundle;
import android.view.View;

import coda.CodaEventBus;
import coda.ShoppingCart;
import coda.core.analytics.EventFactory;
import coda.core.payment.Address2;
import coda.core.payment.PaymentManager;
import coda.core.payment.SavedPaymentMethod;
import coda.event.payment.PlaceOrderRequest;
import coda.model.PaymentMethodToken;

import java.util.HashMap;

final class PlaceOrderClickListener implements View.OnClickListener {

    final ReviewOrderFragment reviewOrder;

    PlaceOrderClickListener(ReviewOrderFragment reviewOrder) {
        this.reviewOrder = reviewOrder;
    }

    @Override
    public final void onClick(View view) {
        PaymentManager.getInstance();
        if (PaymentManager.isPayPalSelected()) {
            // The PayPal path leaves the button enabled, since no request is posted here.
            ReviewOrderFragment.trackAnalytics(EventFactory.paypalSelectedEvent(ShoppingCart.getInstance(), "Review order screen"));

            PaymentManager.getInstance();
            PaymentManager.startPayPalCheckout(reviewOrder.getActivity());
        } else {
            // Disabled until the order is answered; a payment failure enables it again.
            reviewOrder.placeOrderButton.setEnabled(false);
            reviewOrder.notifyCallbackShown();

            SavedPaymentMethod payment = PaymentManager.getInstance().getDefaultPayment();
            PaymentMethodToken card = payment.card;
            PaymentManager.getInstance();
            Address2 shippingAddress = PaymentManager.loadShippingAddress();
            // The cart currency travels in extras under the key fb_currency, separate from the
            // address params.
            Bundle extras = new Bundle();
            extras.putString("fb_currency", reviewOrder.cart.currency);

            // The shipping address is flattened into string params. "recipientLastName" takes
            // getLastName, which is the same second part formatAddress shows after the first name.
            HashMap<String, String> params = new HashMap<>();
            params.put("recipientName", shippingAddress.getFirstName());
            params.put("recipientLastName", shippingAddress.getLastName());
            params.put("address", shippingAddress.getAddressLine1());
            params.put("city", shippingAddress.getTownCity());
            params.put("country", shippingAddress.getCountryId());
            params.put("state", shippingAddress.getStateProvince());
            params.put("postalCode", shippingAddress.getPostalCode());
            params.put("phone", shippingAddress.getPhoneNumber());

            PlaceOrderRequest event = new PlaceOrderRequest(card, params);
            // total and extras are set on the event before posting, so subscribers see them
            // already filled in.
            event.total = reviewOrder.cart.priceAmount;
            event.extras = extras;

            // Posting is the last step; nothing here waits for a reply.
            CodaEventBus.getInstance().post(event);
        }
    }
}
