/*
 * Response event of type invalidate_expired with no data beyond its type.
 */
package coda.analytics.responses;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class InvalidateExpiredEvent extends AnalyticsEvent {
    public InvalidateExpiredEvent() {
        super(EventType.invalidate_expired);
    }
}
