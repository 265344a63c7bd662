package coda.event.cart;

import android.util.Log;

import coda.analytics.EventType;
import coda.model.Order;
import coda.model.OrderResponse;

public class CartLoadedEvent extends CartEvent {

    private static final String TAG2 = CartLoadedEvent.class.getSimpleName();

    public Order cart;

    /**
     * orderResponse must not be null, because it is dereferenced before any check.
     */
    public CartLoadedEvent(OrderResponse orderResponse) {
        super(EventType.cart_loaded);
        Log.d(TAG2, "cart loaded: " + orderResponse.response);
        Order obj = orderResponse.response;
        // A null order leaves cart null. Receivers must check for that.
        if (obj == null) {
            Log.d(TAG2, "cart loaded but object is null. This should not happen: " + orderResponse.response);
        } else {
            Log.d(TAG2, "obj.status = '" + obj.status + "'");
            // A null orderItems list and an empty one differ only in the log message. Both still
            // set cart.
            if (obj.orderItems == null) {
                Log.d(TAG2, "got response with no items whatsoever (not even zero)");
            } else {
                Log.d(TAG2, String.format("got response with %d items", obj.orderItems.size()));
            }
            this.cart = obj;
        }
    }
}
