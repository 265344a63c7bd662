/*
 * An AppEvent with a null event type, holding a message.
 */
package coda.event.error;

import coda.event.AppEvent;

public final class ApiErrorEvent extends AppEvent {

    public String message;

    protected ApiErrorEvent() {
        super(null);
    }
}
