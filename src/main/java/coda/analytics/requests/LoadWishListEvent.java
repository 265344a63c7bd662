/*
 * Request event of type load_wish_list with no payload beyond its type.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class LoadWishListEvent extends AnalyticsEvent {

    public LoadWishListEvent() {
        super(EventType.load_wish_list);
    }
}
