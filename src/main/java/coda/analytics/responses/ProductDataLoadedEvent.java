/*
 * Response event of type loaded_product_data that unwraps the Product from a ProductResponse and
 * logs the response at debug level.
 */
package coda.analytics.responses;

import android.util.Log;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;
import coda.model.Product;
import coda.model.ProductResponse;

public final class ProductDataLoadedEvent extends AnalyticsEvent {

    public Product product;

    public ProductDataLoadedEvent(ProductResponse productResponse) {
        super(EventType.loaded_product_data);
        // productResponse must be non-null, since it is dereferenced before anything is stored.
        Log.d("EVENT", "Loaded Event------ " + productResponse.toString());
        this.product = productResponse.response;
    }
}
