/*
 * Response event of type order_history_loaded exposing the PastOrder list taken from a
 * PastOrderListResponse.
 */
package coda.analytics.responses;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;
import coda.model.PastOrder;
import coda.model.PastOrderListResponse;

import java.util.List;

public final class OrderHistoryLoadedEvent extends AnalyticsEvent {
    public List<PastOrder> orders;

    public OrderHistoryLoadedEvent(PastOrderListResponse response) {

        super(EventType.order_history_loaded);
        // The response must be non-null; its list is kept by reference.
        this.orders = response.response;
    }
}
