/*
 * Loads products for a category id through the API client and returns at most 30 of them, without
 * the fragment's current product. For example, 31 results that include the current product give
 * the other 30. An empty id or the trending strip id selects trending products, and any other id
 * selects category products. Request parameters come from an ApiRequest filled with the event
 * bus's global params, and analytics events are tracked when the load starts and when it
 * completes.
 */
package coda.screens;

import android.text.TextUtils;

import rx.functions.Func1;

import coda.CodaAPIClient;
import coda.CodaEventBus;
import coda.core.analytics.EventFactory;
import coda.event.success.ApiRequest;
import coda.model.Product;

import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.List;

final class ProductsLoader implements Func1 {

    private List<Product> loadProducts(String categoryId) {

        List<Product> products = new ArrayList<>();

        ApiRequest req = new ApiRequest(1, categoryId);
        // This fills in the global params that the getParam calls below read, such as deviceId and
        // guid.
        CodaEventBus.getInstance().addGlobalParams(req);

        try {

            ProductFragment.trackAnalytics(EventFactory.getProductsEvent(req.categoryName));

            // TextUtils.isEmpty also treats a null id as empty, so null loads trending products.
            if ("TRENDING_PRODUCTS_STRIP_ITEM_ID".equals(categoryId) || TextUtils.isEmpty(categoryId)) {

                products = client.trendingProducts(coda.analytics.AnalyticsEvent.currentLanguage(), req.getParam("deviceId"),
                        req.getParam("guid"), req.getParam("package"), req.getParam("appVer"),
                        req.page).getResponse();

            } else {
                products = client.categoryProducts(coda.analytics.AnalyticsEvent.currentLanguage(), req.getParam("deviceId"),
                        req.getParam("guid"), req.getParam("package"), req.getParam("appVer"),
                        req.categoryName, req.page).getResponse();
            }

            if (products != null) {
                // The completion event is only tracked when a list came back, and it records that
                // list's size.
                ProductFragment.trackAnalytics(EventFactory.getProductsCompletedEvent(req.categoryName, products.size()));
            }

        } catch(Exception ex) {
            //Do nothing
        }

        // If the request throws, products is still the empty list, and a reply without a list
        // gives one too, so the result is empty and no exception escapes.
        return products == null ? new ArrayList<Product>() : FluentIterable.from(products).filter(new NotCurrentProductFilter(this)).limit(30).toList();
    }

    @Override
    public final Object call(Object o) {
        // The input is cast to String, the category id.
        return loadProducts((String)o);
    }

    final ProductFragment fragment;
    final CodaAPIClient client;

    ProductsLoader(ProductFragment f, CodaAPIClient c) {
        fragment = f;
        client = c;
    }
}
