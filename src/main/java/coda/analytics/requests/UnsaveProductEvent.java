/*
 * Analytics event that copies a product's id and title when it is built, so changes to the product
 * after that do not change what the event carries.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;
import coda.model.Product;

/**
 * Asks for a product to be removed from the wish list.
 */
public final class UnsaveProductEvent extends AnalyticsEvent {

    public Integer productId;
    public String productTitle;

    public UnsaveProductEvent(Product product) {

        super(EventType.save_product);
        // A null product leaves productId at -1 and productTitle null.
        this.productId = -1;
        this.productTitle = null;

        if (product != null) {
            this.productId = product.id;
            this.productTitle = product.title;

        }

    }

}
