/*
 * An AppEvent tagged search_products that carries the query text as given.
 */
package coda.event.success;

import coda.event.AppEvent;
import coda.analytics.EventType;

public final class SearchRequest extends AppEvent {

    public String query;

    public SearchRequest(String query) {
        super(EventType.search_products);
        this.query = query;
    }
}
