/*
 * Routes to the login screen from the welcome screen's login button, through
 * ThrottledClickListener's onThrottledClick hook rather than a plain onClick.
 */
package coda.screens;

import android.view.View;

import coda.navigation.RouteName;
import coda.navigation.Router;
import coda.view.ThrottledClickListener;

final class LoginButtonListener extends ThrottledClickListener {
    final WelcomeFragment owner;

    LoginButtonListener(WelcomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onThrottledClick(View view) {
        Router.getInstance().route(RouteName.login);
    }

}
