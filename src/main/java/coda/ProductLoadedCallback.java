/*
 * Delivers a product list for a category. On success it records A/B tests, then posts a
 * ProductsLoadedEvent with the response, the list position and the request's category name. For a
 * non-null response it then sets the tracking currency from the first product if none is set yet,
 * and enqueues a products-completed analytics event with the category and item count. A failure
 * only logs.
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
import retrofit.client.Response;

final class ProductLoadedCallback implements Callback {
    final DataManager owner;
    /**
     * Caller-supplied position forwarded in ProductsLoadedEvent, so the receiver knows which list
     * the products belong to.
     */
    final int position;
    final ApiRequest request;
    ProductLoadedCallback(DataManager owner, int position, ApiRequest request){
        this.owner = owner;
        this.position = position;
        this.request = request;
    }

    @Override public final void success(Object obj, Response response) {
        ProductListResponse productListResponse = (ProductListResponse) obj;

        EventTracker.getInstance().recordAbTests(productListResponse);

        // Posted ahead of the null check, so subscribers receive the event even when the response
        // is null.
        owner.eventBus.post(new ProductsLoadedEvent(productListResponse, position, request.categoryName));

        if(productListResponse != null) {
            // Only the first product sets the currency. With 0 products the currency is left
            // alone, but the completed event is still enqueued with count 0.
            if (productListResponse.getResponse().size() > 0) {
                Product firstProduct = productListResponse.getResponse().get(0);
                TrackingHelper.getInstance().setCurrencyIfAbsent(firstProduct.currency);
            }

            EventTracker.getInstance().enqueue(EventFactory.getProductsCompletedEvent(request.categoryName, productListResponse.getResponse().size()));
        }

        Log.d(DataManager.logTag, "sucesss posted loaded event");
    }

    @Override public final void failure(RetrofitError error) {
        Log.d(DataManager.logTag, "error 2: " + error, error);
    }
}
