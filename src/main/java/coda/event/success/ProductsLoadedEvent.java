/*
 * Carries a loaded page of products and the source of the list. When the response or its product
 * list is missing, it logs an error and routes to server_error through the Router instead.
 */
package coda.event.success;

import android.util.Log;

import coda.event.AppEvent;
import coda.analytics.EventType;
import coda.model.Product;
import coda.model.ProductListResponse;
import coda.navigation.RouteName;
import coda.navigation.Router;

import java.util.List;

public class ProductsLoadedEvent extends AppEvent {
    public String listSource;
    public int pageNumber;
    public List<Product> products;

    public ProductsLoadedEvent(ProductListResponse response, int pageNumber, String listSource) {
        // Subclasses inherit this trending_products_loaded tag.
        super(EventType.trending_products_loaded);
        this.pageNumber = pageNumber;
        // pageNumber is set before this check, so it holds a value even on the error path.
        if (response != null && response.getResponse() != null) {
            Log.d("EVENT", "Loaded Event------ " + response.toString());
            Log.d("EVENT", response.getResponse().toString());
            products = response.getResponse();
            this.listSource = listSource;
        } else {
            Log.e("EVENT", "******* Null response received. This usually means the server is responding with an error: " + response);
            // On this path products and listSource stay null, so receivers must check them before
            // use.
            Router.getInstance().route(RouteName.server_error);
        }
    }
}
