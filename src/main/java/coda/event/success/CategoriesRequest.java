package coda.event.success;

import coda.event.AppEvent;
import coda.analytics.EventType;

/**
 * Use to track a get categories request
 *
 */
public final class CategoriesRequest extends AppEvent {

    /**
     * Use to track a get categories request
     */
    public CategoriesRequest() {
        // Tagged get_categories. The event carries no fields, so every get-categories request
        // looks the same.
        super(EventType.get_categories);
    }
}
