/*
 * Fetches one page of products for a category, or the trending list, on the loader's background
 * thread. It tracks the request, picks the endpoint from the request's category name, and records
 * the first product's currency if none is stored yet. It tracks completion with the number of
 * products and returns the list, or an empty list when no response arrives. The page number stays
 * readable through getPage.
 */
package coda.loader;

import android.content.Context;

import coda.CodaAPIClient;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.event.success.ApiRequest;
import coda.list.SearchException;
import coda.model.Product;
import coda.model.ProductListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * For loading products for a given category.
 */
public final class CategoryProductsLoader extends BaseApiLoader<ApiRequest, List<Product>> {

    /**
     * Supplies the category and trending product endpoints used by loadProducts.
     */
    private CodaAPIClient apiClient;


    public CategoryProductsLoader(Context context, CodaAPIClient apiClient, ApiRequest request) {
        super(context, request);

        this.apiClient = apiClient;
    }

    @Override
    public final List<Product> fetchData(ApiRequest request) {
        return loadProducts(request);
    }

    private List<Product> loadProducts(ApiRequest event) {

        ProductListResponse response = null;
        try {
            EventTracker.track(EventFactory.getProductsEvent(event.categoryName));
            // A null category name or the trending marker sends the call to the trending endpoint,
            // which takes no category; any other name goes to the category endpoint with the same
            // page.
            if(event.categoryName != null && !event.categoryName.equals("TRENDING_PRODUCTS_STRIP_ITEM_ID"))
                response = apiClient.categoryProducts(coda.analytics.AnalyticsEvent.currentLanguage(), event.getParam("deviceId"), event.getParam("guid"), event.getParam("package"), event.getParam("appVer"), event.categoryName, event.page);
            else
                response = apiClient.trendingProducts(coda.analytics.AnalyticsEvent.currentLanguage(), event.getParam("deviceId"), event.getParam("guid"), event.getParam("package"), event.getParam("appVer"), event.page);

            if(response != null) {
                // The currency is taken from the first product only when the list is non-empty,
                // and it is stored only when none is recorded yet.
                if (response.getResponse().size() > 0) {
                    TrackingHelper.getInstance().setCurrencyIfAbsent(response.getResponse().get(0).currency);
                }
                // The completed event is tracked only when a response arrived, with that
                // response's product count.
                EventTracker.track(EventFactory.getProductsCompletedEvent(event.categoryName, response.getResponse().size()));
            }
        } catch (SearchException e) {
            // Only SearchException is caught here; any other exception leaves this method
            // uncaught.
            e.printStackTrace();
        }

        // A missing or failed response gives an empty list instead of null.
        return response == null ? new ArrayList<Product>() : response.getResponse();
    }

    /**
     * Gets the request's page number.
     *
     * @return 0 if there is no request
     */
    public final int getPage() {
        // Reads the page from the request that the base class holds.
        return request == null ? 0 : request.page;
    }
}
