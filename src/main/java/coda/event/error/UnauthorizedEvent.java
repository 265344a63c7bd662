package coda.event.error;

import coda.event.AppEvent;
import coda.analytics.EventType;

/**
 * Use to track an unauthorized response.
 */
public final class UnauthorizedEvent extends AppEvent {

    /**
     * Track an unauthorized response.
     */
    public UnauthorizedEvent() {
        // Tagged unauthorized_response. The event has no fields.
        super(EventType.unauthorized_response);
    }
}
