package coda.event.payment;

import coda.event.AppEvent;
import coda.analytics.EventType;

/**
 * Use to track Order Summary after payment completion
 */
public final class OrderSummary extends AppEvent {

    public String transactionId;
    /**
     * Only transactionId is set by the constructor. Every other field stays 0 or null until the
     * caller assigns it.
     */
    public int orderNumber;
    public String categoryId;
    public float grandTotal;
    public float subtotal;
    public int itemCount;
    public int itemQuantity;

    /**
     * Tracks information regarding the order summary after payment completion
     *
     * @param transactionId id of the transaction
     */
    public OrderSummary(String transactionId) {
        super(EventType.payment_success);
        this.transactionId = transactionId;
    }
}
