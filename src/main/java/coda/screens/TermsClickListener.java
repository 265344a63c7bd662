/*
 * Opens the terms page through the in-app web route. The URL joins a server base, read from a
 * system property with a default, to a terms path whose ${...} placeholders are filled by
 * Utils.fillPlaceholders, and the title comes from resources. Focus and keyboard are cleared after
 * routing.
 */
package coda.screens;

import android.view.View;

import coda.R;
import coda.Utils;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;
import coda.navigation.RouteName;
import coda.navigation.Router;

final class TermsClickListener implements View.OnClickListener {

    final ReviewOrderFragment reviewOrder;

    TermsClickListener(ReviewOrderFragment reviewOrder) {
        this.reviewOrder = reviewOrder;
    }

    @Override
    public final void onClick(View view) {
        RouteName routeName = RouteName.web;
        Route route = new Route(routeName);
        String url = Utils.fillPlaceholders(System.getProperty("zalrario.server", "https://backend.example") + "/api1/get-page?page=terms&deviceId=${deviceId}&package=${package}&appVer=${appVer}&lang=${lang}");
        route.putAttribute(RouteAttribute.url, url);
        route.putAttribute(RouteAttribute.title, reviewOrder.getString(R.string.terms_title));
        Router router = Router.getInstance();
        router.routeRequest(route);

        reviewOrder.promoCodeEdit.clearFocus();
        Utils.hideKeyboard(view); // force hide the keyboard
    }
}
