/*
 * Carries a message under the same network_error tag as NetworkErrorEvent, so only the class tells
 * them apart.
 */
package coda.event.error;

import coda.event.AppEvent;
import coda.analytics.EventType;

public final class NetworkFailureEvent extends AppEvent {

    public String message;

    public NetworkFailureEvent(String message) {
        super(EventType.network_error);
        this.message = message;
    }
}
