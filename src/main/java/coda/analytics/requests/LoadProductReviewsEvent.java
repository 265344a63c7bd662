/*
 * Request event of type load_product_reviews carrying a product id; constructing one also writes a
 * debug log line with that id, tagged with the class's simple name.
 */
package coda.analytics.requests;

import android.util.Log;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public class LoadProductReviewsEvent extends AnalyticsEvent {

    public static final String TAG = LoadProductReviewsEvent.class.getSimpleName();
    public int productId;

    public LoadProductReviewsEvent(int prodId) {
        super(EventType.load_product_reviews);
        productId = prodId;
        Log.d(TAG, String.format("New product reviews event %s", productId));
    }
}
