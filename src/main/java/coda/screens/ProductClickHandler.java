/*
 * Product adapter for the strip fragment that turns taps into navigation. Opening a product routes
 * to its detail screen. Buying saves the chosen quantity, routes to the cart and records
 * add-to-cart analytics.
 */
package coda.screens;

import android.content.Context;

import coda.ShoppingCart;
import coda.adapter.MainProductAdapter;
import coda.core.analytics.EventFactory;
import coda.list.SelectionSaver;
import coda.model.Product;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;
import coda.navigation.RouteName;
import coda.navigation.Router;

final class ProductClickHandler extends MainProductAdapter {
  final ProductStripFragment fragment;

  public ProductClickHandler(ProductStripFragment frag, Context c) {
    super(c);
    fragment = frag;
  }

  @Override public final void openProduct(final int position) {
    // position indexes the adapter's items, and the cast expects each item there to be a Product.
    Product p = (Product) getItem(position);

    Route request = new Route(RouteName.product);
    request.clearTop = true;
    request.putAttribute(RouteAttribute.id, p.id);
    request.putAttribute(RouteAttribute.clickSource, "in_app");
    Router.getInstance().routeRequest(request);

    logEvent(screenName);
  }

  @Override public final void onProductClick(Context context, Product p, int quantity) {
    SelectionSaver.saveSelection(context, p, quantity);
    Router router = Router.getInstance();

    Route request = new Route(RouteName.cart);
    request.clearTop = true;
    router.routeRequest(request.putBreadCrumb("View product"));

    // The event is built with the current cart id and the same "View product" label used as the
    // route's breadcrumb.
    ProductStripFragment.trackAnalytics(
        EventFactory.addToCartEvent(ShoppingCart.getInstance().cartId, p, "View product"));

    logAddToCart(p);
  }
}
