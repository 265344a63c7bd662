/*
 * Searches products on the loader's background thread. It passes the language, the request's
 * global parameters and its query text to the API client, and returns the response's product list.
 * It returns an empty list when the call fails with SearchException or gives no response.
 */
package coda.loader;

import android.content.Context;

import coda.CodaAPIClient;
import coda.event.success.SearchRequest;
import coda.list.SearchException;
import coda.model.Product;
import coda.model.ProductListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader for searching for products.
 */
public final class SearchLoader extends BaseApiLoader<SearchRequest, List<Product>> {

    /**
     * Client for interfacing with external API.
     */
    private CodaAPIClient apiClient;

    public SearchLoader(Context context, CodaAPIClient apiClient, SearchRequest request) {
        super(context, request);

        this.apiClient = apiClient;
    }

    @Override
    public final List<Product> fetchData(SearchRequest request) {

        return loadSearchResults(request);
    }

    private List<Product> loadSearchResults(SearchRequest event) {

        ProductListResponse response = null;
        try {
            // The query text is passed exactly as the request holds it; the device and app values
            // come from addGlobalParams in the base loader.
            response = apiClient.searchProducts(coda.analytics.AnalyticsEvent.currentLanguage(), event.getParam("deviceId"), event.getParam("guid"), event.getParam("package"), event.getParam("appVer"), event.query);
        } catch (SearchException e) {
            e.printStackTrace();
        }

        // Callers get an empty list rather than null when there is no response.
        return response == null ? new ArrayList<Product>() : response.getResponse();
    }
}
