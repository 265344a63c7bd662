/*
 * Tests the product grid of a category opened from a deep link: loading the next page on scroll,
 * and adding to the cart through the selection dialog. openCategory signs a user in, opens the
 * category link and waits for the four-tab pager to rest on tab 1. It then takes that tab's
 * ProductListFragment from TabPagerAdapter.fragments and waits for its first page. cart() reads
 * the server's cart as raw JSON over HTTP, using the session token as deviceId, and the
 * add-to-cart test checks that text.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;
import coda.adapter.TabPagerAdapter;

import android.app.Dialog;
import android.widget.Spinner;

import coda.adapter.ProductViewHolder;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;

public class ProductGridTest extends AppTestBase {

    private static ProductListFragment openCategory(String email, String category) {
        server.addUser(email, "secret", "Gr", "Id");
        TestUsers.signIn(server, email);
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://category?id=" + category))).setup().get();
        // The requested category must be tab index 1 of exactly 4 tabs; any other layout keeps the
        // wait going.
        waitFor("the category tab", () -> {
            ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 4
                    && pager.getCurrentItem() == 1;
        });
        ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
        // TabPagerAdapter.fragments is indexed by tab position, so the current item picks the
        // category's grid.
        ProductListFragment grid = ((TabPagerAdapter) pager.getAdapter()).fragments.get(pager.getCurrentItem());
        // productAdapter can still be null when the tab exists, hence the null check before the
        // count.
        waitFor("the first page", () -> grid.productAdapter != null && grid.productAdapter.getItemCount() > 0);
        return grid;
    }

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() {
        ProductListFragment grid = openCategory("grid@example.com", "fashion");
        // The first page holds 12 items; after the scroll the total is 20, so the second page adds
        // 8.
        assertEquals(12, grid.productAdapter.getItemCount());

        RecyclerView list = (RecyclerView) grid.getView().findViewById(R.id.list);
        // Scrolling far more than any content height reaches the end, which is what triggers the
        // next page load.
        list.scrollBy(0, 100000);
        waitFor("the second page", () -> grid.productAdapter.getItemCount() > 12);
        assertEquals(20, grid.productAdapter.getItemCount());
    }

    @Test
    public void addToCartFromTheSelectionDialogSendsQuantityAndOptions() throws Exception {
        ProductListFragment grid = openCategory("cart@example.com", "fashion");
        RecyclerView list = (RecyclerView) grid.getView().findViewById(R.id.list);
        // findViewHolderForAdapterPosition returns null for items not laid out, so this relies on
        // position 1 being on screen.
        ProductViewHolder denimJacket = (ProductViewHolder) list.findViewHolderForAdapterPosition(1);
        denimJacket.addToCartButton.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.options).findViewWithTag("Size")).setSelection(2);
        // One increment must give quantity 2 in the cart, so the counter starts at 1.
        dialog.findViewById(R.id.increment_counter).performClick();
        dialog.findViewById(R.id.button_ok).performClick();
        assertTrue(!dialog.isShowing());

        String token = server.openSession("cart@example.com");
        // The cart is polled until the product appears, then read once more for the quantity and
        // option checks.
        waitFor("the cart on the server", () -> cart(token).contains("\"productId\":1001"));
        String cart = cart(token);
        assertTrue(cart, cart.contains("\"quantity\":2"));
        assertTrue(cart, cart.contains("\"selectedOption\":\"L\""));
    }

    private static String cart(String token) {
        // Any network or read failure is rethrown as an AssertionError, so the helper can be
        // called from lambdas that cannot throw checked exceptions; the stream is closed by
        // try-with-resources.
        try (InputStream in = new URL(server.baseUrl() + "/api1/get-cart?deviceId=" + token).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
