/*
 * Wraps a loaded cart from an OrderResponse, logging its status and item count, and keeps the
 * order only when the response carries one.
 */
package coda.event.cart;

import android.util.Log;

import coda.analytics.EventType;
import coda.model.Order;
import coda.model.OrderResponse;

public class CartLoadedEvent extends CartEvent {

    private static final String TAG = CartLoadedEvent.class.getSimpleName();

    public Order cart;

    public CartLoadedEvent(OrderResponse orderResponse) {
        super(EventType.cart_loaded);
        // orderResponse must not be null, since its field is read here before any check.
        Log.d(TAG, "cart loaded: " + orderResponse.response);
        Order order = orderResponse.response;
        if (order == null) {
            Log.d(TAG, "cart loaded but object is null. This should not happen: " + orderResponse.response);
        } else {
            Log.d(TAG, "obj.status = '" + order.status + "'");
            if (order.orderItems == null) {
                Log.d(TAG, "got response with no items whatsoever (not even zero)");
            } else {
                Log.d(TAG, String.format("got response with %d items", order.orderItems.size()));
            }
            // cart stays null when the response holds no order, so readers must check it.
            this.cart = order;
        }
    }
}
