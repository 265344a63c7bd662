package coda.event.payment;

import android.os.Bundle;

import coda.event.AppEvent;
import coda.analytics.EventType;
import coda.model.PaymentMethodToken;

import java.util.HashMap;

public final class PlaceOrderRequest extends AppEvent {

    public PaymentMethodToken paymentMethodToken;
    public HashMap<String, String> shippingParams;
    public Bundle extras;
    /**
     * The constructor sets neither extras nor total. They stay null and 0 until assigned.
     */
    public float total;

    public PlaceOrderRequest(PaymentMethodToken paymentMethodToken, HashMap<String, String> shippingParams) {
        super(EventType.order_submitted);
        this.paymentMethodToken = paymentMethodToken;
        // shippingParams is kept by reference, so later changes to that map show in the event.
        this.shippingParams = shippingParams;
    }

}
