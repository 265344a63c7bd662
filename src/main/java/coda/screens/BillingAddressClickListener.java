/*
 * Handles a tap on the billing row of the review-order screen. It logs an edit-detail analytics
 * event tagged with the cart id, takes focus and the keyboard away from the promo field, then asks
 * the router to open the billing address screen as a new task.
 */
package coda.screens;

import android.view.View;

import coda.Utils;
import coda.core.payment.PaymentManager;
import coda.navigation.Route;
import coda.navigation.RouteName;
import coda.navigation.Router;

final class BillingAddressClickListener implements View.OnClickListener {

    final ReviewOrderFragment reviewOrder;

    BillingAddressClickListener(ReviewOrderFragment reviewOrder) {
        this.reviewOrder = reviewOrder;
    }

    @Override
    public final void onClick(View view) {
        ReviewOrderFragment.trackAnalytics(coda.core.analytics.EventFactory
                .editDetailEvent(reviewOrder.cart.cartId, "Billing details", "Review order screen"));

        reviewOrder.promoCodeEdit.clearFocus();
        Utils.hideKeyboard(view); // force hide the keyboard

        PaymentManager.getInstance();
        Router router = Router.getInstance();
        Route route = new Route(RouteName.payment_billing_address_screen);
        route.newTask = true;
        router.routeRequest(route);
    }
}
