/*
 * Handles product search results with the same steps as ProductLoadedCallback. On success it
 * records A/B tests, posts a ProductsLoadedEvent with response, position and the request's
 * category name, and for a non-null response seeds the tracking currency and enqueues a
 * products-completed event. Unlike ProductLoadedCallback it writes no success log. A failure logs
 * the error.
 */
package coda;

import android.util.Log;

import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.event.success.ApiRequest;
import coda.event.success.ProductsLoadedEvent;
import coda.model.Product;
import coda.model.ProductListResponse;

import retrofit.Callback;
import retrofit.RetrofitError;

final class ProductSearchCallback implements Callback {
    final DataManager owner;
    final int position;
    /**
     * The originating request; only its categoryName is read, for the posted event and the
     * analytics event.
     */
    final ApiRequest request;
    ProductSearchCallback(DataManager owner, int position, ApiRequest request){
        this.owner = owner;
        this.position = position;
        this.request = request;
    }

    @Override public final void success(Object obj, retrofit.client.Response response) {
        ProductListResponse productListResponse = (ProductListResponse) obj;

        EventTracker.getInstance().recordAbTests(productListResponse);

        // Posted before the null check, so a null response still produces a
        // ProductsLoadedEvent.
        ProductsLoadedEvent event = new ProductsLoadedEvent(productListResponse, position, request.categoryName);
        owner.eventBus.post(event);

        if(productListResponse != null) {
            // For example, 3 results take the currency from result 0 and report count 3; 0 results
            // leave the currency unset and report count 0.
            if (productListResponse.getResponse().size() > 0) {
                Product firstProduct = productListResponse.getResponse().get(0);
                TrackingHelper.getInstance().setCurrencyIfAbsent(firstProduct.currency);
            }

            EventTracker.getInstance().enqueue(EventFactory.getProductsCompletedEvent(request.categoryName, productListResponse.getResponse().size()));
        }
    }

    @Override public final void failure(RetrofitError error) {
        Log.d(DataManager.logTag, "error 2: " + error, error);
    }
}
