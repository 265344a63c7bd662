/*
 * Request event of type update_user_source carrying a map of source key-value strings, held by
 * reference rather than copied.
 */
package coda.analytics.requests;

import java.util.Map;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class UpdateUserSourceEvent extends AnalyticsEvent {
    public Map<String, String> source;

    public UpdateUserSourceEvent(Map<String, String> source) {
        super(EventType.update_user_source);
        this.source = source;
    }
}
