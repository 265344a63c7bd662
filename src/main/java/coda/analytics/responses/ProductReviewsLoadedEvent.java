/*
 * Response event of type loaded_product_reviews holding a list of ProductReview; the no-argument
 * constructor starts with an empty list.
 */
package coda.analytics.responses;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;
import coda.model.ProductReview;

import java.util.ArrayList;

public final class ProductReviewsLoadedEvent extends AnalyticsEvent {
    public ArrayList<ProductReview> reviews;

    public ProductReviewsLoadedEvent(ArrayList<ProductReview> reviews) {
        super(EventType.loaded_product_reviews);
        this.reviews = reviews;
    }

    public ProductReviewsLoadedEvent() {
        super(EventType.loaded_product_reviews);
        this.reviews = new ArrayList<>(0);
    }

    /**
     * Returns a fresh empty list when reviews is null, so callers can iterate without a null
     * check; otherwise it returns the stored list itself.
     */
    public final ArrayList<ProductReview> getReviews() {
        return null == reviews ? new ArrayList<ProductReview>(0) : reviews;
    }
}
