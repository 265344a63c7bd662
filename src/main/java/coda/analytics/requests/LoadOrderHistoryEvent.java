/*
 * Request event of type load_order_history; it carries no data beyond its type.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class LoadOrderHistoryEvent extends AnalyticsEvent {
    public LoadOrderHistoryEvent() {

        super(EventType.load_order_history);
    }
}
