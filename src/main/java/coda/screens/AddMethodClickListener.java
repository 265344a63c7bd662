/*
 * Handles a tap on the add-payment button. It asks the Router to open the payment method screen as
 * a new task with the paymentShowPayPal attribute set to false, then records an add-payment-method
 * analytics event tagged with the shopping cart's id as the order id.
 */
package coda.screens;

import android.view.View;

import coda.ShoppingCart;
import coda.core.payment.PaymentManager;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;
import coda.navigation.RouteName;
import coda.navigation.Router;

final class AddMethodClickListener implements View.OnClickListener {
    final PaymentMethodFragment fragment;

    AddMethodClickListener(PaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PaymentManager.getInstance();
        Router router = Router.getInstance();
        Route route = new Route(RouteName.payment_method_screen);
        route.newTask = true;
        router.routeRequest(route.putAttribute(RouteAttribute.paymentShowPayPal, Boolean.valueOf(false)));

        int orderId = ShoppingCart.getInstance().cartId;
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.add_payment_method);
        // The cart id is read at tap time, so the event carries whichever order the ShoppingCart
        // singleton holds at that moment.
        event.putParam("Order ID", orderId);
        PaymentMethodFragment.trackAnalytics(event);
    }
}
