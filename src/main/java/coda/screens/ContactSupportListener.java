/*
 * Handles the order screen's contact-support button. It routes to the support screen, passing a
 * source label, the current user and the order as route attributes. It then records an analytics
 * event describing that order, with the same parameters as the order screen's own view event but
 * under a different event type.
 */
package coda.screens;

import android.view.View;

import coda.CodaApplication;
import coda.core.analytics.TrackingHelper;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.model.PastOrder;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;
import coda.navigation.RouteName;
import coda.navigation.Router;

final class ContactSupportListener implements View.OnClickListener {
    final OrderDetailsFragment owner;

    ContactSupportListener(OrderDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Route route = new Route(RouteName.support);
        // The support screen always receives the fixed label "Order History" as its source, even
        // though this click comes from the order details screen.
        route.putAttribute(RouteAttribute.supportSource, "Order History");
        route.putAttribute(RouteAttribute.userObj, CodaApplication.getCurrentUser());
        route.putAttribute(RouteAttribute.orderObj, owner.order);

        Router.getInstance().routeRequest(route);

        PastOrder order = owner.order;
        String navigatedFrom = owner.getTitleOrNull();
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_order_screen_contact_support);
        // The date goes through TrackingHelper's formatter, not the "MMMM dd, yyyy" pattern the
        // details screen displays.
        event.putParam("Order date", TrackingHelper.getInstance().formatDate(order.createdDate));
        event.putParam("Product count", order.orderItems.size());
        event.putParam("Order quantity", TrackingHelper.getTotalQuantity(order.orderItems));
        event.putParam("Order status", TrackingHelper.getOrderStatus(order.orderItems));
        event.putParam("Order ID", order.id);
        event.putParam("Destination", order.shippingAddress);
        event.putParam("Order price", order.priceAmount);
        event.putParam("Shipping price", order.shipmentCost);
        // The owner's title is reported as the origin and may be null, which is passed through
        // unchanged.
        event.putParam("Navigated from", navigatedFrom);
        OrderDetailsFragment.trackAnalytics(event);
    }

}
