/*
 * Response event of type landing_screen_products_loaded carrying the Showcase of products passed
 * in, stored as given, null included.
 */
package coda.analytics.responses;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;
import coda.model.Showcase;

public final class LandingScreenProductsEvent extends AnalyticsEvent {
    public Showcase products;

    public LandingScreenProductsEvent(Showcase products) {
        super(EventType.landing_screen_products_loaded);
        this.products = products;
    }
}
