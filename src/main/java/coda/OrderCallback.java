/*
 * Handles the reply to an order submission. On an "OK" result it builds an OrderSummary from the
 * values given to the constructor and posts it on the event bus. It then records order_submitted,
 * the thank-you screen event, the last purchase date, payment_done and a Facebook purchase event,
 * in that order. A refusal or a transport failure posts PaymentFailureEvent and tracks
 * payment_error instead.
 */
package coda;

import android.util.Log;

import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.payment.PaymentFailureEvent;
import coda.event.payment.OrderSummary;
import coda.event.payment.PlaceOrderRequest;
import coda.model.StringResponse;

import com.facebook.AppEventsLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

final class OrderCallback implements Callback {
    final DataManager host;
    final int itemCount;
    final int itemQuantity;
    final int orderNumber;
    final float subtotal;
    final float shipmentCost;
    final ShoppingCart cart;
    /**
     * Source of the total and extras logged to the Facebook SDK after a successful order.
     */
    final PlaceOrderRequest purchase;

    @Override
    public final void success( Object o, Response response ) {
        StringResponse stringResponse = (StringResponse) o;
        EventTracker.getInstance().recordAbTests( stringResponse );
        // Only an errid of "OK" counts as success. Any other value posts PaymentFailureEvent carrying
        // the server's response text.
        if( stringResponse.errid.equals( "OK" ) ) {
            // The tracked Order ID is the shared cart's cartId as read at reply time, not the
            // orderNumber field.
            int orderId = ShoppingCart.getInstance().cartId;
            AnalyticsEvent event = new AnalyticsEvent( AnalyticsEventType.order_submitted );
            event.putParam( "Order ID", orderId );
            EventTracker.track( event );
            OrderSummary orderSummary = new OrderSummary( stringResponse.response );
            // The values are the copies of the cart DataManager took when the order was placed.
            orderSummary.itemCount = this.itemCount;
            orderSummary.itemQuantity = this.itemQuantity;
            orderSummary.orderNumber = this.orderNumber;
            orderSummary.subtotal = this.subtotal;
            orderSummary.grandTotal = this.shipmentCost;
            // The category is read from the cart object handed to the constructor, at the moment
            // the reply arrives.
            orderSummary.categoryId = this.cart.getFirstCategoryId();
            this.host.eventBus.post( orderSummary );

            EventTracker.track( EventFactory.thankYouScreenEvent( orderSummary ) );

            TrackingHelper.getInstance().setLastPurchaseDate();
            AnalyticsEvent paymentDone = new AnalyticsEvent( AnalyticsEventType.payment_done );
            EventTracker.track( paymentDone );

            // The logger is built from the host's context on each success, and the purchase is
            // logged with the request's total as its value and its extras as parameters.
            AppEventsLogger logger = AppEventsLogger.newLogger( host.context );
            logger.logEvent( "fb_mobile_purchase", this.purchase.total, this.purchase.extras );
        } else {
            this.host.eventBus.post( new PaymentFailureEvent( stringResponse.response ) );
            AnalyticsEvent paymentError = new AnalyticsEvent( AnalyticsEventType.payment_error );
            EventTracker.track( paymentError );
        }
    }

    @Override
    public final void failure( RetrofitError retrofitError ) {
        // Transport failures end the review screen's wait with the payment error, like a refusal.
        Log.d( DataManager.logTag, "submit order request failed", retrofitError );
        // A null message sets this case apart from a server refusal, which carries the response
        // text.
        this.host.eventBus.post( new PaymentFailureEvent( null ) );
        EventTracker.track( new AnalyticsEvent( AnalyticsEventType.payment_error ) );
    }

    /**
     * Argument order differs from field order: orderNumber comes before itemCount and
     * itemQuantity, so callers must pass them in that order.
     */
    OrderCallback( DataManager host, int orderNumber, int itemCount, int itemQuantity, float subtotal, float shipmentCost, ShoppingCart cart, PlaceOrderRequest orderRequest ) {
        this.host = host;
        this.itemCount = itemCount;
        this.itemQuantity = itemQuantity;
        this.orderNumber = orderNumber;
        this.subtotal = subtotal;
        this.shipmentCost = shipmentCost;
        this.cart = cart;
        this.purchase = orderRequest;
    }

}
