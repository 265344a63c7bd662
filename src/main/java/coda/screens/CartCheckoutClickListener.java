/*
 * Starts checkout from the cart screen's checkout button. Each click that reaches onThrottledClick
 * hides the keyboard and logs a Facebook initiated-checkout event with the cart's price amount and
 * currency. It then passes a proceed-checkout analytics event to CartFragment.trackAnalytics and
 * calls PaymentManager.startCheckout.
 */
package coda.screens;

import android.os.Bundle;
import android.view.View;

import com.facebook.AppEventsLogger;

import coda.ShoppingCart;
import coda.Utils;
import coda.core.analytics.EventFactory;
import coda.core.payment.PaymentManager;
import coda.event.analytics.Trackable;
import coda.view.ThrottledClickListener;

final class CartCheckoutClickListener extends ThrottledClickListener {

	/**
	 * Read for its cart, whose price amount and currency go into the Facebook event.
	 */
	final CartFragment fragment;
	
	CartCheckoutClickListener(CartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onThrottledClick(View view) {
        Utils.hideKeyboard(view);

        AppEventsLogger logger = AppEventsLogger.newLogger(fragment.getActivity());
        Bundle params = new Bundle();
        params.putString("fb_currency", fragment.cart.currency);
        logger.logEvent("fb_mobile_initiated_checkout", fragment.cart.priceAmount, params);

		ShoppingCart localCart = ShoppingCart.getInstance();
        Trackable analyticsEvent = EventFactory.proceedCheckoutEvent(localCart,
                ShoppingCart.screenName);
        CartFragment.trackAnalytics(analyticsEvent);
        PaymentManager.getInstance();
        PaymentManager.startCheckout();
	}
}
