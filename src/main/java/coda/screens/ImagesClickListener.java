/*
 * Opens the product image viewer when the fragment's images are clicked. It passes the product and
 * the pager's current page, so the viewer starts on the image being shown. Clicks do nothing until
 * the product is loaded and all of its images are valid.
 */
package coda.screens;

import android.content.Context;
import android.view.View;

import coda.list.GestureClickListener;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;
import coda.navigation.RouteName;
import coda.navigation.Router;

final class ImagesClickListener extends GestureClickListener {

    final ProductFragment fragment;

    ImagesClickListener(ProductFragment f, Context c) {
        super(c);
        fragment = f;
    }

    @Override public final void onClick(View v) {

        if (fragment.product != null && fragment.product.allImagesValid()) {

            Route route = new Route(RouteName.view_product_images);
            route.putAttribute(RouteAttribute.productObj, fragment.product);
            route.putAttribute(RouteAttribute.start_screen, fragment.imagePager.getCurrentItem());

            Router.getInstance().routeRequest(route);
        }
    }
}
