package coda.event.scripting;

import coda.event.AppEvent;
import coda.analytics.EventType;

/**
 * Track an error during the execution of scripts.
 *
 */
public final class ScriptErrorEvent extends AppEvent {

    public String message;
    public String details;
    /**
     * Integer rather than int, so line can be null when no line is known.
     */
    public Integer line;

    public ScriptErrorEvent() {
        super(EventType.scripting_error);
    }
}
