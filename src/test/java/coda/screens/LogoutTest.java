/*
 * Signs a user in, opens home and puts an item straight into the local cart. It then clicks the
 * drawer entry that logs out. The welcome screen must follow, with no logged-in user, no saved
 * userObject preference and an empty cart.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.gson.Gson;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.R;
import coda.RootActivity;
import coda.ShoppingCart;
import coda.TestUsers;
import coda.model.CartItem;
import coda.model.Product;

import org.junit.Test;

/** The drawer's logout item clears the session and the cart and goes back to the welcome screen. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutFromTheDrawerClearsSessionAndCart() {
        server.addUser("kit@example.com", "secret", "Kit", "Day");
        TestUsers.signIn(server, "kit@example.com");
        RootActivity root = Screens.start("home");
        waitFor("home", () -> Screens.top(root) instanceof CategoryTabsFragment);
        // A minimal product with only an id and a title is enough for a cart entry.
        Product product = new Gson().fromJson("{\"id\":1001,\"title\":\"Classic Denim Jacket\"}", Product.class);
        // The item goes straight into the items list, so the cart is non-empty without any server
        // call.
        ShoppingCart.getInstance().items.add(new CartItem(product, 1));

        ListView drawer = root.findViewById(R.id.drawer_list);
        int logout = 0;
        // The adapter position is searched for, not hard-coded. The entry whose id is
        // menu_item_timesheet is the one clicked as logout.
        while (drawer.getAdapter().getItemId(logout) != R.id.menu_item_timesheet) {
            logout++;
        }
        shadowOf(drawer).performItemClick(logout);

        waitFor("the welcome screen", () -> Screens.top(root) instanceof WelcomeFragment);
        assertFalse(CodaApplication.isLoggedIn());
        assertNull(CodaApplication.getCurrentUser());
        // The stored user object must be gone from preferences as well as from memory.
        assertNull(CodaApplication.getPreferences().getString("userObject", null));
        assertEquals(0, ShoppingCart.getInstance().getItemCount());
    }
}
