/*
 * Checks the app's alert screens. The first test signs a user in, stops the server and opens home,
 * so the categories request fails and the no-network AlertFragment must come up. Its action stays
 * put while the connectivity service reports disconnected, and goes home once it reports
 * connected. The second test routes to each alert by URI through the Router. It compares the
 * drawable, the action-bar title and the two text views against one table row per alert.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;
import coda.navigation.Router;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import replacement.ReplacementServer;

/** Error and empty screens, and a failed request reaching one through CodaErrorHandler and the bus. */
public class ErrorScreenTest extends AppTestBase {



    @Test
    public void failedRequestShowsNoNetworkAndItsActionWaitsForTheNetworkThenGoesHome() {
        // The user must exist and be signed in before the stop, so that home actually sends a
        // request and that request fails.
        server.addUser("offline@example.com", "secret", "Off", "Line");
        TestUsers.signIn(server, "offline@example.com");
        // The port is kept so the server can come back on the same address the app is already
        // using.
        int port = server.port();
        server.stop();
        RootActivity root;
        try {
            // Home loads the categories for a signed-in user: that request finds no server.
            root = Robolectric.buildActivity(RootActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://home"))).setup().get();
            waitFor("the no network screen", () -> Screens.top(root) instanceof AlertFragment);
        } finally {
            // The restart sits in finally so a failed wait still leaves a server running. It also
            // has to happen before the action is tapped, because going home loads the categories
            // again.
            server = ReplacementServer.start(port);
        }
        assertEquals(root.getString(R.string.no_network_title), root.getSupportActionBar().getTitle().toString());
        // visibleTexts returns the view's texts in order: first the message, then the action.
        List<String> texts = visibleTexts(Screens.top(root).getView());
        assertEquals(root.getString(R.string.no_network_message), texts.get(0));
        assertEquals(root.getString(R.string.no_network_action), texts.get(1));

        ConnectivityManager connectivity = (ConnectivityManager) root.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a disconnected network the action must refuse to leave, showing the
        // please-go-online toast and keeping the alert on top.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // message_text is the view that carries the action string (see the table in the next
        // test), so clicking it triggers the action.
        Screens.top(root).getView().findViewById(R.id.message_text).performClick();
        assertTrue(ShadowToast.showedCustomToast(root.getString(R.string.status_please_go_online), R.id.statusMessage));
        assertTrue(Screens.top(root) instanceof AlertFragment);

        // The same tap with a connected network now leaves the alert and reloads home.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Screens.top(root).getView().findViewById(R.id.message_text).performClick();
        waitFor("home again", () -> Screens.top(root) instanceof CategoryTabsFragment);
    }

    @Test
    public void eachAlertRouteShowsItsImageTitleMessageAndAction() {
        RootActivity root = Screens.home();
        // Columns are route name, drawable, title string, message string and action string.
        // cart_empty and wish_list_empty share icon_cart and the explore-products action.
        Object[][] alerts = {
                {"no_network", R.drawable.alert_no_network, R.string.no_network_title, R.string.no_network_message, R.string.no_network_action},
                {"server_error", R.drawable.alert_server_error, R.string.server_error_title, R.string.server_error_message, R.string.server_error_action},
                {"server_unreachable", R.drawable.alert_server_error, R.string.server_unreachable_title, R.string.server_unreachable_message, R.string.server_unreachable_action},
                {"catalog_error", R.drawable.alert_catalog_error, R.string.catalog_error_title, R.string.catalog_error_message, R.string.catalog_error_action},
                {"cart_empty", R.drawable.icon_cart, R.string.cart_empty_title, R.string.txt_empty_cart, R.string.error_explore_products},
                {"wish_list_empty", R.drawable.icon_cart, R.string.title_wishlist, R.string.error_wishlist_is_empty, R.string.error_explore_products},
        };
        for (Object[] alert : alerts) {
            // routeUri must return true, meaning the route name was accepted.
            assertTrue(Router.getInstance().routeUri(Uri.parse("zalrario://" + alert[0])));
            // A fragment can be on top before its view exists, so the wait also requires a view.
            waitFor(alert[0] + " shown", () -> Screens.top(root) instanceof AlertFragment
                    && ((AlertFragment) Screens.top(root)).getView() != null);
            android.view.View view = Screens.top(root).getView();
            String name = (String) alert[0];
            ImageView image = (ImageView) view.findViewById(R.id.logo_image);
            // Each assertion is labelled with the route name, so a failure points at its row.
            assertEquals(name, (int) alert[1], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(name, root.getString((int) alert[2]), root.getSupportActionBar().getTitle().toString());
            // title_text shows the message column, and message_text shows the action column.
            assertEquals(name, root.getString((int) alert[3]), ((TextView) view.findViewById(R.id.title_text)).getText().toString());
            assertEquals(name, root.getString((int) alert[4]), ((TextView) view.findViewById(R.id.message_text)).getText().toString());
            // Each alert leaves through its action: quit for server_unreachable, home for the rest.
            if (!"server_unreachable".equals(name)) {
                view.findViewById(R.id.message_text).performClick();
                waitFor(name + " left for home", () -> Screens.top(root) instanceof CategoryTabsFragment);
            }
        }
    }
}
