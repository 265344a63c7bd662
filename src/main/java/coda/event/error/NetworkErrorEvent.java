/*
 * An AppEvent tagged network_error that carries the failure message as given.
 */
package coda.event.error;

import coda.event.AppEvent;
import coda.analytics.EventType;

public final class NetworkErrorEvent extends AppEvent {

    public String message;

    public NetworkErrorEvent(String message) {
        super(EventType.network_error);
        this.message = message;
    }
}
