/*
 * Sends the user to the home route when the order history screen's home button is clicked; the
 * clicked view itself is ignored.
 */
package coda.screens;

import android.view.View;

import coda.navigation.RouteName;
import coda.navigation.Router;

final class HomeButtonListener implements View.OnClickListener {
    final OrderHistoryFragment owner;

    HomeButtonListener(OrderHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Router.getInstance().route(RouteName.home);
    }

}
