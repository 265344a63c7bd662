/*
 * Adapter for a product page's related items. Opening one reuses the same ProductFragment for the
 * new product instead of routing to a new screen. An add-to-cart click saves the chosen product
 * and quantity, then routes to the cart. Both paths end in logAddToCart.
 */
package coda.screens;

import android.content.Context;

import coda.ShoppingCart;
import coda.adapter.MainProductAdapter;
import coda.core.analytics.EventFactory;
import coda.list.SelectionSaver;
import coda.model.Product;
import coda.navigation.Route;
import coda.navigation.RouteName;
import coda.navigation.Router;

final class RelatedProductsAdapter extends MainProductAdapter {

    final ProductFragment fragment;

    public RelatedProductsAdapter(ProductFragment f, Context c) {
        super(c);
        fragment = f;
    }

    /**
     * Switches this fragment to another product in place. The deal timer stops and the old
     * product's id is pushed onto the breadcrumbs before productId changes.
     */
    @Override public final void openProduct(int position) {

        fragment.cancelDealTimer();
        fragment.pushBreadCrumb(fragment.productId);

        // getItem returns an Object, so the cast expects every item in this adapter to be a
        // Product.
        Product product = (Product)getItem(position);
        fragment.productId = product.id;

        //Shift the product fragment to work with the new product
        fragment.getArguments().putInt("arg.product_id", fragment.productId);
        // The arguments already hold the new id when the fragment is reattached.
        fragment.reattachFragment();

        // Opening a related product also calls logAddToCart, just as onProductClick does.
        logAddToCart(product);
    }

    @Override public final void onProductClick(Context c, Product product, int quantity) {

        // The selection is saved before routing, and the cart route carries the "View product"
        // breadcrumb.
        SelectionSaver.saveSelection(c, product, quantity);
        Router.getInstance().routeRequest(new Route(RouteName.cart).putBreadCrumb("View product"));

        // The analytics event takes the current cart's id and labels its source as the product
        // view.
        ProductFragment.trackAnalytics(EventFactory.addToCartEvent(ShoppingCart.getInstance().cartId, product, "View product"));
        logAddToCart(product);
    }
}
