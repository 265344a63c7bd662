package coda.adapter;

import android.view.View;

import coda.navigation.Route;
import coda.navigation.Router;
import coda.navigation.RouteName;

/**
 * Handles a click on any cart popup row. It dismisses the owning adapter's popup when one is set,
 * then asks the Router singleton for the cart route; popup dismissal comes first so the popup does
 * not stay open over the cart screen.
 */
final class CartButtonListener implements View.OnClickListener {

    final CartAdapter owner;

    CartButtonListener(CartAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.popup != null) {
            owner.popup.dismiss();
        }

        Router.getInstance().routeRequest(new Route(RouteName.cart));
    }
}
