/*
 * Cart screen tests plus helpers that other screen tests reuse. product builds a Product from the
 * server's JSON shape, cartWith signs in and fills ShoppingCart through addItem, and openCart
 * routes RootActivity to the cart. The main test checks totals, a quantity change, a removal and a
 * move to the wish list; the other checks a new user's empty cart.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.ShoppingCart;
import coda.TestUsers;
import coda.model.Product;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cart screen (GET /get-cart, totals, quantity, remove, move to wish list, empty state). */
public class CartTest extends AppTestBase {

    /** A product as the product screens hand it to the cart (parsed from the server's JSON shape). */
    static Product product(int id, String title, float price) {
        // Built through Gson so the fields are set as a server reply would set them; the title is
        // pasted in unescaped, so it must hold no quotes or backslashes.
        return new Gson().fromJson("{\"id\":" + id + ",\"title\":\"" + title + "\",\"priceAmount\":" + price + "}",
                Product.class);
    }

    /** Signs in and fills the cart through ShoppingCart.addItem, as the product screens do; waits for the reload. */
    static void cartWith(String email, Product... products) {
        server.addUser(email, "secret", "Cara", "Buyer");
        TestUsers.signIn(server, email);
        ShoppingCart cart = ShoppingCart.getInstance();
        // The cart's first load answers before the items go in: a late empty answer would replace them.
        waitFor("the cart's first load", () -> !cart.hasPendingRequests());
        for (Product product : products) {
            cart.addItem(product, 1);
        }
        // The reload counts as finished only when no request is pending and the cart holds exactly
        // as many items as were added.
        waitFor("the cart reloaded from the server",
                () -> !cart.hasPendingRequests() && cart.getItemCount() == products.length && cart.getItems().get(0).id != 0);
    }

    static CartFragment openCart() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://cart"))).setup().visible().get();
        waitFor("the cart screen", () -> root.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CartFragment);
        return (CartFragment) root.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Searches only the rows laid out as list children, not the adapter, so the row must be on
     * screen; children without a title view are skipped.
     */
    static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.order_item_title) != null && title.equals(text(row, R.id.order_item_title))) {
                return row;
            }
        }
        throw new AssertionError("no cart row " + title);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cartShowsTotalsChangesQuantityRemovesAndMovesToWishList() {
        cartWith("cart@example.com", product(1008, "Silk Pattern Scarf", 19.99f), product(1012, "Cotton Crew Socks 6-Pack", 9.99f));
        CartFragment fragment = openCart();
        View view = fragment.getView();
        ListView list = (ListView) view.findViewById(R.id.lv_cart_items);
        // The adapter counts one entry more than the two products, so the wait asks for 3 there
        // and for at least two laid-out rows.
        waitFor("two rows", () -> list.getAdapter().getCount() == 3 && list.getChildCount() >= 2);

        // Subtotal 19.99 + 9.99 = 29.98; shipping 4.99 is added, making the total 34.97.
        assertEquals("$29.98", text(view, R.id.tv_cart_subtotal));
        assertEquals("$4.99", text(view, R.id.tv_cart_shipping));
        // The total is what the user pays: the items and the shipping.
        assertEquals("$34.97", text(view, R.id.tv_cart_total));
        assertTrue(visibleTexts(view).contains("Silk Pattern Scarf"));

        // The scarf to 3: over $50, so shipping becomes free.
        Spinner quantity = (Spinner) row(list, "Silk Pattern Scarf").findViewById(R.id.order_item_options);
        // Spinner position 2 is quantity 3, so the subtotal becomes 3 × 19.99 + 9.99 = 69.96,
        // which is over 50, so shipping is free.
        quantity.setSelection(2);
        waitFor("the new quantity's totals", () -> "$69.96".equals(text(view, R.id.tv_cart_subtotal)));
        assertEquals("Free", text(view, R.id.tv_cart_shipping));
        // The reload's answer carried its request id back, so the progress is gone.
        assertEquals(View.GONE, view.findViewById(R.id.pb_loading).getVisibility());

        // Remove the socks from the cart.
        row(list, "Cotton Crew Socks 6-Pack").findViewById(R.id.order_item_edit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button removes the item. The remaining total is 3 × 19.99 = 59.97 with no
        // shipping, since that subtotal is still over 50.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the socks removed", () -> ShoppingCart.getInstance().getItemCount() == 1 && "$59.97".equals(text(view, R.id.tv_cart_total)));
        assertTrue(server.requestLog().contains("POST /api1/modify-cart-quantity"));

        // Move the scarf to the wish list: the cart is empty.
        row(list, "Silk Pattern Scarf").findViewById(R.id.order_item_edit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the empty cart", () -> view.findViewById(R.id.rl_cart_empty).getVisibility() == View.VISIBLE);
        assertTrue(server.requestLog().contains("POST /api1/wish-list"));
        // An empty cart hides the checkout bar as well as showing the empty panel.
        assertEquals(View.GONE, view.findViewById(R.id.ll_cart_checkout_bar).getVisibility());
    }

    @Test
    public void newUsersCartIsEmptyAndOffersShopping() {
        server.addUser("empty@example.com", "secret", "Em", "Pty");
        TestUsers.signIn(server, "empty@example.com");
        CartFragment fragment = openCart();
        View view = fragment.getView();
        waitFor("the loaded cart", () -> !ShoppingCart.getInstance().hasPendingRequests());

        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_cart_empty).getVisibility());
        assertEquals("Your cart is empty", text(view, R.id.tv_cart_empty_title));
        assertEquals(View.GONE, view.findViewById(R.id.ll_cart_checkout_bar).getVisibility());
        RootActivity root = (RootActivity) fragment.getActivity();
        // The empty state's link routes to home.
        view.findViewById(R.id.tv_cart_empty_link).performClick();
        waitFor("home", () -> root.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof CategoryTabsFragment);
    }
}
