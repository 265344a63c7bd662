/*
 * A ProductsLoadedEvent subtype with identical construction, so only its class marks paged loads.
 */
package coda.event.success;

import coda.model.ProductListResponse;

public final class PagedProductsLoadedEvent extends ProductsLoadedEvent {

    public PagedProductsLoadedEvent(ProductListResponse response,
            int pageNumber, String source) {
        super(response, pageNumber, source);
    }
}
