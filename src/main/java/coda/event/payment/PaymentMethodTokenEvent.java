package coda.event.payment;

import coda.event.AppEvent;
import coda.analytics.EventType;

/**
 * When a payment method token is posted.
 */
public final class PaymentMethodTokenEvent extends AppEvent {

    /**
     * When a payment method token is posted.
     */
    public PaymentMethodTokenEvent() {
        // Tagged payment_method_token_posted. The event carries no token or result.
        super(EventType.payment_method_token_posted);
    }
}
