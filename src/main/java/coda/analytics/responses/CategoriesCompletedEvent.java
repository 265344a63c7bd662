/*
 * Response event of type get_categories_completed carrying a list of Collection2 categories.
 */
package coda.analytics.responses;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;
import coda.model.Collection2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CategoriesCompletedEvent extends AnalyticsEvent {
    public List<Collection2> categories = new ArrayList<>(0);

    public CategoriesCompletedEvent(List<Collection2> categories) {
        super(EventType.get_categories_completed);
        // A null or empty list keeps the default empty ArrayList, so categories is never null
        // right after construction.
        if (categories != null && !Collections.EMPTY_LIST.equals(categories)) {
            this.categories = categories;
        }
    }
}
