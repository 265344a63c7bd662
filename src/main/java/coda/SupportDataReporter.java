/*
 * Collects what a support request is about in public fields that the caller fills, usually from
 * the route's attributes, and then pushMobihelpData writes it all to Mobihelp's user data and
 * custom fields. The fields must be set before the push, because it reads each of them only once.
 * The activity and the channel are fixed when the object is built.
 */
package coda;

import android.app.Activity;

import coda.model.PastOrder;
import coda.model.Product;
import coda.model.User;
import coda.navigation.Route;

import com.ralrolor.mobihelp.Mobihelp;

/**
 * Gathers what a support request is about (the user, an order, a product, the screen it came
 * from) and hands it to Mobihelp before the support screen opens. The channel is the support
 * route's name: support, feedback, forum or contact.
 */
public final class SupportDataReporter {

    final Activity activity;
    final String channel;

    /**
     * The route that asked for support; its attributes fill the fields below.
     */
    public Route route;
    public User user;
    public PastOrder order;
    public Product product;
    public String source;

    public SupportDataReporter(Activity activity, String channel) {
        this.activity = activity;
        this.channel = channel;
    }

    /**
     * Replaces what Mobihelp holds: the user's name and e-mail (or none without a user), then one
     * custom field per known value. Fields without a value are left out.
     */
    public void pushMobihelpData() {
        // Clearing first stops fields from an earlier request, such as an old order ID, from
        // staying attached to this one.
        Mobihelp.clearCustomData();
        if (user != null) {
            Mobihelp.setUserFullName(activity, user.getFullName());
            Mobihelp.setUserEmail(activity, user.email_address);
        } else {
            Mobihelp.clearUserData(activity);
        }

        // Channel is added every time, and the fields below are added only for the objects that
        // are set.
        Mobihelp.addCustomData("Channel", channel);
        if (source != null) {
            Mobihelp.addCustomData("Source", source);
        }
        if (order != null) {
            Mobihelp.addCustomData("Order ID", String.valueOf(order.id));
            Mobihelp.addCustomData("Order price", String.valueOf(order.priceAmount));
            Mobihelp.addCustomData("Shipping price", String.valueOf(order.shipmentCost));
            // Zero when the order has no item list. For example, a null orderItems gives 0 and a
            // list of three items gives 3.
            Mobihelp.addCustomData("Product count", String.valueOf(order.orderItems == null ? 0 : order.orderItems.size()));
            if (order.createdDate != null) {
                Mobihelp.addCustomData("Order date", order.createdDate.toString());
            }
            if (order.shippingAddress != null) {
                Mobihelp.addCustomData("Shipping address", order.shippingAddress);
            }
        }
        // An order and a product can both be set, and then the fields of both are sent.
        if (product != null) {
            Mobihelp.addCustomData("Product ID", String.valueOf(product.id));
            Mobihelp.addCustomData("Product title", product.title);
        }
    }
}
