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

/**
 * Handles the reply to placing an order. The totals passed at construction are copied into the
 * OrderSummary used by the thank-you event.
 */
final class OrderCallback implements Callback {
    final DataManager activity;
    final int count;
    final int rate;
    final int index;
    final float weight;
    final float ratio;
    final ShoppingCart cart;
    final PlaceOrderRequest purchase;

    @Override
    public final void success( Object o, Response response ) {
        StringResponse stringResponse = (StringResponse) o;
        EventTracker.getInstance2().recordAbTests( stringResponse );
        // Only an errid of "OK" counts as success. Any other value posts PaymentFailureEvent carrying
        // the server's response text.
        if( stringResponse.errid.equals( "OK" ) ) {
            // The cart id serves as the order ID in analytics, the same as in the
            // payment_token_created event.
            int orderId = ShoppingCart.getInstance().cartId;
            AnalyticsEvent event = new AnalyticsEvent( AnalyticsEventType.order_submitted );
            event.putParam( "Order ID", orderId );
            EventTracker.track( event );
            OrderSummary orderSummary = new OrderSummary( stringResponse.response );
            // count holds the constructor's quantity, rate its taxTotal, index its order, weight
            // its subtotal and ratio its total.
            orderSummary.itemCount = this.count;
            orderSummary.itemQuantity = this.rate;
            orderSummary.orderNumber = this.index;
            orderSummary.subtotal = this.weight;
            orderSummary.grandTotal = this.ratio;
            orderSummary.categoryId = this.cart.getFirstCategoryId();
            this.activity.eventBus.post( orderSummary );

            EventTracker.track( EventFactory.thankYouScreenEvent( orderSummary ) );

            TrackingHelper.getInstance().setLastPurchaseDate();
            AnalyticsEvent paymentDone = new AnalyticsEvent( AnalyticsEventType.payment_done );
            EventTracker.track( paymentDone );

            AppEventsLogger logger = AppEventsLogger.newLogger( activity.context );
            // Purchase logging uses the total and extras of the original PlaceOrderRequest, not
            // the summary fields.
            logger.logEvent( "fb_mobile_purchase", this.purchase.total, this.purchase.extras );
        } else {
            this.activity.eventBus.post( new PaymentFailureEvent( stringResponse.response ) );
            AnalyticsEvent paymentError = new AnalyticsEvent( AnalyticsEventType.payment_error );
            EventTracker.track( paymentError );
        }
    }

    @Override
    public final void failure( RetrofitError retrofitError ) {
        // Transport failures end the review screen's wait with the payment error, like a refusal.
        Log.d( DataManager.logTag, "submit order request failed", retrofitError );
        this.activity.eventBus.post( new PaymentFailureEvent( null ) );
        EventTracker.track( new AnalyticsEvent( AnalyticsEventType.payment_error ) );
    }

    OrderCallback( DataManager host, int order, int quantity, int taxTotal, float subtotal, float total, ShoppingCart cart, PlaceOrderRequest orderRequest ) {
        this.activity = host;
        this.count = quantity;
        this.rate = taxTotal;
        this.index = order;
        this.weight = subtotal;
        this.ratio = total;
        this.cart = cart;
        this.purchase = orderRequest;
    }

}
