/*
 * Data-free bus event tagged load_user; posting it is the whole request.
 */
package coda.event.tracking;

import coda.analytics.EventType;
import coda.event.AppEvent;

/**
 * Asks DataManager to reload the signed-in user; the global params fill its query.
 */
public final class LoadUserDataEvent extends AppEvent {

    public LoadUserDataEvent() {
        super(EventType.load_user);
    }
}
