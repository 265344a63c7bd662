/*
 * Routes to the signup screen when a login dialog button is pressed, by building a new Route and
 * passing it to routeRequest; the dialog itself is not dismissed here.
 */
package coda.screens;

import android.content.DialogInterface;

import coda.navigation.Route;
import coda.navigation.RouteName;
import coda.navigation.Router;

final class SignupDialogListener implements DialogInterface.OnClickListener {
    final LoginFragment owner;

    SignupDialogListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Router.getInstance().routeRequest(new Route(RouteName.signup));
    }

}
