/*
 * Request event of type load_product_data carrying the integer id of the product whose data is
 * requested.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class LoadProductDataEvent extends AnalyticsEvent {

    public int productId;

    public LoadProductDataEvent(int productId) {
        super(EventType.load_product_data);
        this.productId = productId;
    }
}
