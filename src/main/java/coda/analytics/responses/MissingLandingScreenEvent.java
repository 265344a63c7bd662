/*
 * Response event of type missing_landing_screen that carries nothing beyond its type.
 */
package coda.analytics.responses;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class MissingLandingScreenEvent extends AnalyticsEvent {
    public MissingLandingScreenEvent() {
        super(EventType.missing_landing_screen);
    }
}
