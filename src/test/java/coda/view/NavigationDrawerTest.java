package coda.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;
import coda.customviews.CartPopupWindow;
import coda.model.Product;
import coda.screens.CategoryTabsFragment;
import coda.screens.OrderHistoryFragment;
import coda.screens.WelcomeFragment;
import coda.screens.WishListFragment;

import com.google.gson.Gson;
import com.ralrolor.mobihelp.SupportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drawer items route, the header names the user, the toolbar cart opens the popup, the badge counts. */
public class NavigationDrawerTest extends AppTestBase {

    /**
     * Every caller's user is named "Nora Avery" and only the e-mail differs, so each test signs in
     * a user of its own.
     */
    private static RootActivity signedInHome(String email) {
        server.addUser(email, "secret", "Nora", "Avery");
        TestUsers.signIn(server, email);
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://home"))).setup().get();
        waitFor("home", () -> shown(root) instanceof CategoryTabsFragment);
        return root;
    }

    private static Fragment shown(RootActivity root) {
        return root.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The drawer row with this label, as the user sees it. */
    private static View row(RootActivity root, String label) {
        ListView list = (ListView) root.findViewById(R.id.drawer_list);
        ListAdapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            // getView with a null convertView builds a fresh row with the current title, as the
            // adapter would show it, rather than reading an attached child.
            View row = adapter.getView(position, null, list);
            if (label.equals(((TextView) row.findViewById(R.id.menu_title)).getText().toString())) {
                // performItemClick reaches the list's item-click listener with this position and
                // the adapter's id, as a tap would; the row is returned only for callers that want
                // it.
                list.performItemClick(row, position, adapter.getItemId(position));
                return row;
            }
        }
        // fail throws, so the null return after it is never reached and only satisfies the
        // compiler.
        fail("no drawer item " + label);
        return null;
    }

    @Test
    public void drawerItemsRouteAndTheHeaderShowsTheUser() {
        RootActivity root = signedInHome("nora@example.com");

        DrawerLayout drawer = (DrawerLayout) root.findViewById(R.id.drawer_layout);
        // Opening without animation and then idling the main looper lets the header show the
        // user's name and e-mail before they are read.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nora Avery", ((TextView) root.findViewById(R.id.userName)).getText().toString());
        assertEquals("nora@example.com", ((TextView) root.findViewById(R.id.userEmail)).getText().toString());

        row(root, "Order history");
        waitFor("order history", () -> shown(root) instanceof OrderHistoryFragment);
        row(root, "Wish list");
        waitFor("the wish list", () -> shown(root) instanceof WishListFragment);
        row(root, "Home");
        waitFor("home", () -> shown(root) instanceof CategoryTabsFragment);

        row(root, "Customer support");
        // Customer support leaves the app's screens: its click starts SupportActivity, checked by
        // the started intent's component class name.
        Intent support = shadowOf(root).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), support.getComponent().getClassName());

        // Log out is walked last because it ends the session; afterwards the welcome screen shows
        // and the user is no longer logged in.
        row(root, "Log out");
        waitFor("the welcome screen", () -> shown(root) instanceof WelcomeFragment);
        assertTrue(!CodaApplication.isLoggedIn());
    }

    @Test
    public void toolbarCartOpensThePopupAndTheBadgeCountsTheCart() {
        RootActivity root = signedInHome("cart.badge@example.com");
        // A product parsed from JSON with only an id, a title and an empty selectionOptions list
        // is enough for the cart here.
        Product product = new Gson().fromJson("{\"id\":1001,\"title\":\"Classic Denim Jacket\",\"selectionOptions\":[]}",
                Product.class);
        root.cartManager.addItem(product, 1);
        // The badge counts the cart as soon as its reload is in.
        waitFor("the reloaded cart", () -> !root.cartManager.hasPendingRequests() && root.cartManager.getItemCount() == 1);
        ListView list = (ListView) root.findViewById(R.id.drawer_list);
        View cartRow = null;
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            // The cart row is found by its item id rather than its label and built fresh with
            // getView, so its badge holds the current count.
            if (list.getAdapter().getItemId(position) == R.id.menu_item_shopping_cart) {
                cartRow = list.getAdapter().getView(position, null, list);
            }
        }
        TextView badge = (TextView) cartRow.findViewById(R.id.menu_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        View cartIcon = root.findViewById(R.id.action_cart);
        assertNotNull("the toolbar shows the cart icon", cartIcon);
        cartIcon.performClick();
        // Idling the main looper after the click lets the popup be shown before Robolectric's
        // latest popup window is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof CartPopupWindow);
        assertTrue(popup.isShowing());
    }
}
