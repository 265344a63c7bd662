package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;
import coda.model.Product;

/**
 * Allows us to store a selected Product
 */
public final class SaveProductSnapshotEvent extends AnalyticsEvent {

    public Integer productId;
    public String productTitle;

    public SaveProductSnapshotEvent(Product product) {

        // Uses the same save_product type as UnsaveProductEvent; a null product leaves productId at
        // -1.
        super(EventType.save_product);
        this.productId = -1;
        this.productTitle = null;

        if (product != null) {
            this.productId = product.id;
            this.productTitle = product.title;

        }

    }

}
