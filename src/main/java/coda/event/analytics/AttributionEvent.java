/*
 * An AnalyticsEvent fixed to the install type, reported as "Install".
 */
package coda.event.analytics;

/**
 * Tracks an install.
 *
 */
public final class AttributionEvent extends AnalyticsEvent {

    public AttributionEvent() {
        super(AnalyticsEventType.install);
    }

}
