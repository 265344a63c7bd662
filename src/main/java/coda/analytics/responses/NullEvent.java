/*
 * Placeholder event whose type is null; only code in the same package can construct it.
 */
package coda.analytics.responses;

import coda.analytics.AnalyticsEvent;

public final class NullEvent extends AnalyticsEvent {

    protected NullEvent() {
        super(null);
    }
}
