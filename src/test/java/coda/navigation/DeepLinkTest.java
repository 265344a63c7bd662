/*
 * Drives RootActivity with VIEW intents in both link schemes and checks which fragment ends up in
 * R.id.fragment_container. The first test enters through the splash activity: it signs a user in,
 * stamps the "updated" preference, waits for the splash to finish and follows the activity it
 * started. The second builds RootActivity directly, with a host that is no route and then a later
 * new intent. Every check polls with waitFor because routing and server requests finish
 * asynchronously.
 */
package coda.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;
import coda.screens.CartFragment;
import coda.screens.CategoryTabsFragment;
import coda.screens.OrderHistoryFragment;

import net.zalrario.ZalraRioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** VIEW intents with zalrario:// and dealhub:// URIs open their route in RootActivity. */
public class DeepLinkTest extends AppTestBase {

    private static Fragment shownScreen(RootActivity root) {
        return root.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void zalrarioLinkThroughTheLauncherOpensItsRoute() {
        server.addUser("link@example.com", "secret", "Lin", "K");
        TestUsers.signIn(server, "link@example.com");
        // The "updated" time is written with commit, so it is in the preferences before the splash
        // activity is built and reads them.
        CodaApplication.getPreferences().edit().putLong("updated", System.currentTimeMillis()).commit();

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://cart"));
        Activity splash = Robolectric.buildActivity(ZalraRioActivity.class, view).setup().get();
        waitFor("the splash to hand over", splash::isFinishing);
        RootActivity root = follow(splash, RootActivity.class);

        waitFor("the cart screen", () -> shownScreen(root) instanceof CartFragment);
        // Seeing the cart screen is not enough: the request log must also show that the cart fetch
        // reached the test server.
        waitFor("the cart request", () -> server.requestLog().contains("GET /api1/get-cart"));
    }

    @Test
    public void dealhubLinkRoutesAndAnUnknownRouteFallsBackHome() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dealhub://order_history"))).setup().get();
        waitFor("the order history", () -> shownScreen(root) instanceof OrderHistoryFragment);

        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://no_such_route?id=1"))).setup();
        RootActivity other = controller.get();
        waitFor("home", () -> shownScreen(other) instanceof CategoryTabsFragment);
        // An unknown host falls back to home without stacking fragments: exactly one fragment is
        // attached.
        assertTrue(other.getSupportFragmentManager().getFragments().size() == 1);

        // newIntent hands the link to the already created activity, and the activity's current
        // intent must then be the new one.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://cart")));
        waitFor("the cart from a new intent", () -> shownScreen(other) instanceof CartFragment);
        assertEquals("zalrario://cart", other.getIntent().getDataString());
    }
}
