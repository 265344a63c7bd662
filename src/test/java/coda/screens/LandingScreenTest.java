/*
 * Opens landing screens by deep link for a signed-in user. Landing 2 must show its title, its
 * header stub and ten products. After an alert replaces it and back is pressed, the rebuilt view
 * must still hold ten products. Ids 0 and 99 must both fall back to home.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;
import coda.navigation.RouteName;
import coda.navigation.Router;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A landing screen (GET /get-landing-screen) and an unknown one going home. */
public class LandingScreenTest extends AppTestBase {

    /**
     * visible() attaches the activity's window as well as running it through setup.
     */
    private static RootActivity open(String uri) {
        return Robolectric.buildActivity(RootActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().visible().get();
    }


    @Test
    public void landingScreenShowsItsTitleCoverAndProductsAndAnUnknownOneGoesHome() {
        server.addUser("land@example.com", "secret", "Lana", "Lander");
        TestUsers.signIn(server, "land@example.com");

        RootActivity root = open("zalrario://landing_screen?id=2");
        waitFor("the landing screen", () -> Screens.top(root) instanceof LandingFragment);
        View view = Screens.top(root).getView();
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.main_product_list);
        // Products arrive after the screen appears, so the wait is on an adapter with exactly ten
        // items.
        waitFor("the landing products", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        assertEquals("Gadget Week", root.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.landing_header_stub).getVisibility());

        // Back from an alert that replaced it: the view is made again, and the products are not doubled.
        Router.getInstance().route(RouteName.cart_empty);
        waitFor("the alert", () -> Screens.top(root) instanceof AlertFragment);
        root.onBackPressed();
        // Requiring a view other than the saved one proves the back step rebuilt it.
        waitFor("the landing screen again", () -> Screens.top(root) instanceof LandingFragment && Screens.top(root).getView() != view);
        RecyclerView again = (RecyclerView) Screens.top(root).getView().findViewById(R.id.main_product_list);
        waitFor("the landing products again", () -> again.getAdapter() != null);
        // Exactly 10 rather than 20 shows the products were not added a second time when the view
        // was rebuilt.
        assertEquals(10, again.getAdapter().getItemCount());

        // Id 0 and the unknown id 99 must both end on home instead of a landing screen.
        RootActivity zero = open("zalrario://landing_screen?id=0");
        waitFor("home instead of landing 0", () -> Screens.top(zero) instanceof CategoryTabsFragment);

        RootActivity unknown = open("zalrario://landing_screen?id=99");
        waitFor("home instead of the unknown landing screen", () -> Screens.top(unknown) instanceof CategoryTabsFragment);
        assertTrue(server.requestLog().contains("GET /api1/get-landing-screen"));
    }
}
