package coda.event.payment;

import coda.event.AppEvent;
import coda.analytics.EventType;

/**
 * When a payment encounters an error.
 */
public final class PaymentFailureEvent extends AppEvent {
    /**
     * Encapsulates information regarding why a payment transaction failed.
     */
    public String reason;

    /**
     * When a payment encounters an error.
     */
    public PaymentFailureEvent(String reason) {
        // Tagged payment_failure. The reason is free text and may be null.
        super(EventType.payment_failure);
        this.reason = reason;
    }
}
