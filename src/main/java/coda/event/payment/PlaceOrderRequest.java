package coda.event.payment;

import android.os.Bundle;

import coda.event.AppEvent;
import coda.analytics.EventType;
import coda.model.PaymentMethodToken;

import java.util.HashMap;

public final class PlaceOrderRequest extends AppEvent {

    public PaymentMethodToken order;
    public HashMap<String, String> params2;
    public Bundle extras;
    /**
     * The constructor sets neither extras nor total. They stay null and 0 until assigned.
     */
    public float total;

    public PlaceOrderRequest(PaymentMethodToken order, HashMap<String, String> params2) {
        super(EventType.order_submitted);
        this.order = order;
        // params2 is kept by reference, so later changes to that map show in the event.
        this.params2 = params2;
    }

}
