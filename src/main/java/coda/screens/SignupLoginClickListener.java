/*
 * Handles the log-in link on the signup screen: it hides the keyboard through the fragment and
 * asks the Router for the login route.
 */
package coda.screens;

import android.view.View;

import coda.navigation.Route;
import coda.navigation.RouteName;
import coda.navigation.Router;

final class SignupLoginClickListener implements View.OnClickListener {

    final SignupFragment fragment;

    SignupLoginClickListener(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.hideKeyboard(view);
        Router.getInstance().routeRequest(new Route(RouteName.login));
    }
}
