/*
 * Handles a tap on the shipping row of the review-order screen. It tracks two analytics events, a
 * change-address event and an edit-detail event for the cart, clears the promo field's focus,
 * hides the keyboard, and routes to the shipping address screen as a new task.
 */
package coda.screens;

import android.view.View;

import coda.Utils;
import coda.core.payment.PaymentManager;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.navigation.Route;
import coda.navigation.RouteName;
import coda.navigation.Router;

final class ChangeAddressClickListener implements View.OnClickListener {

    final ReviewOrderFragment reviewOrder;

    ChangeAddressClickListener(ReviewOrderFragment reviewOrder) {
        this.reviewOrder = reviewOrder;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.review_order_screen_change_address);
        // Both events go through the fragment's static trackAnalytics, in this order.
        ReviewOrderFragment.trackAnalytics(event);
        ReviewOrderFragment.trackAnalytics(coda.core.analytics.EventFactory
                .editDetailEvent(reviewOrder.cart.cartId, "Shipping details", "Review order screen"));

        reviewOrder.promoCodeEdit.clearFocus();
        Utils.hideKeyboard(view); // force hide the keyboard

        PaymentManager.getInstance();
        Router router = Router.getInstance();
        Route route = new Route(RouteName.shipping_address_screen);
        route.newTask = true;
        router.routeRequest(route);
    }
}
