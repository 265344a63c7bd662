/*
 * On a checkout click, closes the cart popup, logs a Facebook initiated-checkout event with the
 * cart's currency and amount, queues an internal proceed-to-checkout event tagged with the pop-up
 * as source, and starts checkout.
 */
package coda.customviews;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.facebook.AppEventsLogger;

import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.payment.PaymentManager;

final class CheckoutClickListener implements View.OnClickListener
{
  final Context context;
  final CartPopupWindow panel;

  CheckoutClickListener(CartPopupWindow popup, Context context)
  {
    this.panel = popup;
    this.context = context;
  }

  @Override
  public final void onClick(View view)
  {
    this.panel.dismiss();

    AppEventsLogger logger = AppEventsLogger.newLogger(this.context);

    Bundle params = new Bundle();
    params.putString("fb_currency", this.panel.cart.currency);
    logger.logEvent("fb_mobile_initiated_checkout", this.panel.cart.priceAmount, params);

    EventTracker.getInstance()
            .enqueue(EventFactory.proceedCheckoutEvent(this.panel.cart, "Cart pop-up"));

    // The instance returned here is discarded; startCheckout is a static call.
    PaymentManager.getInstance();
    PaymentManager.startCheckout();
  }
}
