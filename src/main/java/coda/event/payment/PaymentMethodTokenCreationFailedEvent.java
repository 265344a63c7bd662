package coda.event.payment;

import coda.event.AppEvent;
import coda.analytics.EventType;

/**
 * Fired when a payment method token could not be created.
 */
public final class PaymentMethodTokenCreationFailedEvent extends AppEvent {

    /**
     * Fired when a payment method token could not be created.
     */
    public PaymentMethodTokenCreationFailedEvent() {
        // Tagged payment_method_token_creation_failed. The event has no fields and so carries no
        // cause.
        super(EventType.payment_method_token_creation_failed);
    }
}
