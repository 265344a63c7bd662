/*
 * Positive button of the user-exists dialog, labelled sign up; whichever button index is passed,
 * it asks the Router for the login route.
 */
package coda.screens;

import android.content.DialogInterface;

import coda.navigation.Route;
import coda.navigation.RouteName;
import coda.navigation.Router;

final class SignupLoginDialogClickListener implements DialogInterface.OnClickListener {

    final SignupFragment fragment;

    SignupLoginDialogClickListener(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Router.getInstance().routeRequest(new Route(RouteName.login));
    }
}
