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

/**
 * Fetches the product list for a category, capped at 30 items.
 */
final class ProductLoadFunction implements c.c.e {

    final ProductStripFragment strip;
    final CodaAPIClient client;

    ProductLoadFunction(ProductStripFragment strip, CodaAPIClient client) {
        this.strip = strip;
        this.client = client;
    }

    @Override
    public final Object a(Object category) {
        return loadProducts((String) category);
    }

    private List<Product> loadProducts(String category) {
        List<Product> products = new ArrayList<>();
        ApiRequest productEvent = new ApiRequest(1, category);
        CodaEventBus.getInstance().postRaw(productEvent);

        try {
            ProductStripFragment.trackAnalytics(EventFactory.getProductsEvent(productEvent.categoryName));

            // An empty category or the "TRENDING_PRODUCTS_STRIP_ITEM_ID" id uses the trending
            // endpoint. Any other value fetches that category's products.
            if (!"TRENDING_PRODUCTS_STRIP_ITEM_ID".equals(category) && !TextUtils.isEmpty(category)) {
                products = client.categoryProducts(
                        ApiRequest.commonHeader(),
                        productEvent.param("deviceId"),
                        productEvent.param("guid"),
                        productEvent.param("package"),
                        productEvent.param("appVer"),
                        productEvent.categoryName,
                        productEvent.categoryId).a();
            } else {
                products = client.trendingProducts(
                        ApiRequest.commonHeader(),
                        productEvent.param("deviceId"),
                        productEvent.param("guid"),
                        productEvent.param("package"),
                        productEvent.param("appVer"),
                        productEvent.categoryId).a();
            }

            if (products != null) {
                ProductStripFragment.trackAnalytics(EventFactory.getProductsCompletedEvent(productEvent.categoryName, products.size()));
            }
        } catch (Exception ignored) {}

        // 45 fetched products yield the first 30.
        return FluentIterable.from(products).limit(30).toList();
    }
}
