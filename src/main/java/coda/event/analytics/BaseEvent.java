/*
 * An AppEvent built with a null event type and no fields.
 */
package coda.event.analytics;

import coda.event.AppEvent;

public final class BaseEvent extends AppEvent {
    protected BaseEvent() {
        super(null);
    }
}
