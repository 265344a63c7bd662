/*
 * An AppEvent tagged server_error that holds the server's message and status code.
 */
package coda.event.error;

import coda.event.AppEvent;
import coda.analytics.EventType;

public final class ServerErrorEvent extends AppEvent {

    public int statusCode;
    public String message;

    /**
     * Arguments come message first, then status code.
     */
    public ServerErrorEvent(String message, int statusCode) {
        super(EventType.server_error);
        this.message = message;
        this.statusCode = statusCode;
    }
}
