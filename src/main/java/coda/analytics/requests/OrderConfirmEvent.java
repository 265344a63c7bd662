/*
 * Request event of type confirm_order carrying an order id and a confirmation string, both stored
 * unchanged in public fields.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class OrderConfirmEvent extends AnalyticsEvent {
    public String orderId;
    public String confirmation;

    public OrderConfirmEvent(String orderId, String confirmation) {
        super(EventType.confirm_order);
        this.orderId = orderId;
        this.confirmation = confirmation;
    }
}
