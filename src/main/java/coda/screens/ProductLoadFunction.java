/*
 * Fetches one page of products for a strip category on the calling thread and returns at most 30
 * of them. It builds an ApiRequest for page 1 and fills it with the bus's global params. It then
 * picks the trending endpoint or the category endpoint from the category value, tracking start and
 * completion analytics around the call.
 */
package coda.screens;

import android.text.TextUtils;

import coda.CodaAPIClient;
import coda.CodaEventBus;
import coda.core.analytics.EventFactory;
import coda.event.success.ApiRequest;
import coda.model.Product;

import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

final class ProductLoadFunction implements Func1 {

    final ProductStripFragment strip;
    final CodaAPIClient client;

    ProductLoadFunction(ProductStripFragment strip, CodaAPIClient client) {
        this.strip = strip;
        this.client = client;
    }

    @Override
    public final Object call(Object category) {
        // The untyped Func1 argument must be a String or null; anything else fails the cast.
        return loadProducts((String) category);
    }

    private List<Product> loadProducts(String category) {
        List<Product> products = new ArrayList<>();
        ApiRequest productEvent = new ApiRequest(1, category);
        // Global params are added before the call so the getParam lookups below read them from
        // this same event.
        CodaEventBus.getInstance().addGlobalParams(productEvent);

        try {
            ProductStripFragment.trackAnalytics(EventFactory.getProductsEvent(productEvent.categoryName));

            // The trending endpoint serves both the TRENDING_PRODUCTS_STRIP_ITEM_ID sentinel and a
            // null or empty category.
            if (!"TRENDING_PRODUCTS_STRIP_ITEM_ID".equals(category) && !TextUtils.isEmpty(category)) {
                products = client.categoryProducts(
                        coda.analytics.AnalyticsEvent.currentLanguage(),
                        productEvent.getParam("deviceId"),
                        productEvent.getParam("guid"),
                        productEvent.getParam("package"),
                        productEvent.getParam("appVer"),
                        productEvent.categoryName,
                        productEvent.page).getResponse();
            } else {
                products = client.trendingProducts(
                        coda.analytics.AnalyticsEvent.currentLanguage(),
                        productEvent.getParam("deviceId"),
                        productEvent.getParam("guid"),
                        productEvent.getParam("package"),
                        productEvent.getParam("appVer"),
                        productEvent.page).getResponse();
            }

            // Completion is tracked only for a non-null list, together with its size.
            if (products != null) {
                ProductStripFragment.trackAnalytics(EventFactory.getProductsCompletedEvent(productEvent.categoryName, products.size()));
            }
        } catch (Exception ignored) {}

        // 45 fetched products yield the first 30; a reply without a list yields none.
        return products == null ? new ArrayList<Product>() : FluentIterable.from(products).limit(30).toList();
    }
}
