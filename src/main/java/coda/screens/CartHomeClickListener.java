/*
 * Sends the user to the home route when the empty-cart link is tapped; the click itself does not
 * use the fragment it holds.
 */
package coda.screens;

import android.view.View;

import coda.navigation.RouteName;
import coda.navigation.Router;

final class CartHomeClickListener implements View.OnClickListener {

	final CartFragment fragment;
	
	CartHomeClickListener(CartFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View view) {
		Router router = Router.getInstance();
		router.route(RouteName.home);
	}
}
