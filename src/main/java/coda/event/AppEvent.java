/*
 * Gives every bus event an analytics EventType by handing it to AnalyticsEvent; each subclass
 * picks its own type.
 */
package coda.event;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

/**
 * Base of the app's bus events. The type may be null (see ApiErrorEvent and
 * event.analytics.BaseEvent).
 */
public abstract class AppEvent extends AnalyticsEvent {

    public AppEvent(EventType type) {
        super(type);
    }
}
