/*
 * Request event of type load_landing_screen_products carrying the integer screenId of the landing
 * screen whose products are requested.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class LoadLandingScreenProductsEvent extends AnalyticsEvent {
    public int screenId;

    public LoadLandingScreenProductsEvent(int id) {
        super(EventType.load_landing_screen_products);
        this.screenId = id;
    }
}
