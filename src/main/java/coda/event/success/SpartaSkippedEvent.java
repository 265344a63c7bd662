package coda.event.success;

import coda.event.AppEvent;
import coda.analytics.EventType;

/**
 * Fired when loading the Sparta data is skipped.
 *
 */
public final class SpartaSkippedEvent extends AppEvent {

    /**
     * Tagged sparta_data_skipped. The event has no fields, so it only records that the skip
     * happened.
     */
    public SpartaSkippedEvent() {
        super(EventType.sparta_data_skipped);
    }
}
