package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.ShoppingCart;
import coda.TestUsers;
import coda.adapter.ProductViewHolder;
import coda.adapter.SavedProductsAdapter;
import coda.list.WishlistQueries;
import coda.list.SelectionDialog;
import coda.model.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The wish list (GET /wish-list into the local provider, unsave with undo, add to cart, POST /wish-list). */
public class WishListTest extends AppTestBase {

    @Test
    public void wishListSyncsUnsavesWithUndoAndMovesAnItemToTheCart() {
        String email = "wish@example.com";
        server.addUser(email, "secret", "Willa", "Wisher");
        server.addToWishList(email, 1008);
        server.addToWishList(email, 1012);
        TestUsers.signIn(server, email);

        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://wish_list"))).setup().visible().get();
        waitFor("the wish list screen", () -> root.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WishListFragment);
        View view = root.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> rows = grid.getAdapter();
        // Synced: the server's list (newest first) came through the local provider into the grid.
        waitFor("the synced wish list", () -> rows.getItemCount() == 3 && grid.getChildCount() == 3);
        // Newest first: 1012 was added on the server after 1008, so it leads the local list.
        assertEquals(Arrays.asList(1012, 1008), ids(root));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.empty_view).getVisibility());
        // The cart's and the screen's wish-list loads each rewrite the local list on a thread of
        // their own: both land before the unsave, or the later one puts the product back.
        waitFor("both wish-list loads", () -> Collections.frequency(server.requestLog(), "GET /api1/wish-list") == 2);
        // After both GETs the test waits at least 500 ms and until no live thread has a
        // ReplaceWishlistRunnable frame on its stack. Both are needed because a runnable that has
        // not started yet has no frame to find.
        long settled = System.currentTimeMillis() + 500;
        waitFor("their local writes", () -> System.currentTimeMillis() > settled && Thread.getAllStackTraces().values().stream()
                .flatMap(Arrays::stream).noneMatch(frame -> frame.getClassName().endsWith("ReplaceWishlistRunnable")));

        // Unsave the first product: gone locally and on the server, with the undo bar shown.
        grid.getChildAt(1).findViewById(R.id.wishlist_toggle).performClick();
        // The unsave counts as done only when all three agree: the server holds [1008], the
        // provider [1008], and the adapter is down from 3 rows to 2.
        waitFor("the unsave", () -> server.wishList(email).equals(Collections.singletonList(1008))
                && ids(root).equals(Collections.singletonList(1008)) && rows.getItemCount() == 2);
        View undoBar = view.findViewById(R.id.action_undo);
        assertEquals(View.VISIBLE, undoBar.getVisibility());

        // Undo puts it back, locally and on the server.
        undoBar.findViewById(R.id.undobar_button).performClick();
        // After undo the server lists 1008 before 1012, the reverse of the first sync's order,
        // while the provider is checked by size only.
        waitFor("the undo", () -> server.wishList(email).equals(Arrays.asList(1008, 1012))
                && ids(root).size() == 2 && rows.getItemCount() == 3);

        // Add to cart from the wish list: the item leaves the wish list and lands in the server's cart.
        waitFor("the rows", () -> grid.getChildCount() == 3);
        // Rows are clicked by position, which is why three children are waited for again after
        // undo.
        grid.getChildAt(1).findViewById(R.id.add_to_cart_button).performClick();
        // The add-to-cart click shows a SelectionDialog, taken as the latest dialog; its OK button
        // confirms the add.
        SelectionDialog dialog = (SelectionDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_ok).performClick();
        ShoppingCart cart = ShoppingCart.getInstance();
        // The move is settled once the cart has no request in flight and holds one item with a
        // nonzero id, the provider keeps one id, and the server's list equals it.
        waitFor("the move to the cart", () -> ids(root).size() == 1 && rows.getItemCount() == 2
                && server.wishList(email).equals(ids(root))
                && !cart.hasPendingRequests() && cart.getItemCount() == 1 && cart.getItems().get(0).id != 0);
        // Either product may be the one moved, since undo changed the list's order; the test only
        // requires it to be one of the two and no longer in the local list.
        int moved = cart.getItems().get(0).productId;
        assertTrue(Arrays.asList(1008, 1012).contains(moved));
        assertFalse(ids(root).contains(moved));
    }

    @Test
    public void filteringTheListKeepsTheMatchingRowsAndShowsAnEmptyResult() {
        // Both trailing constructor arguments are null, so the adapter is exercised with no screen
        // or undo bar around it.
        SavedProductsAdapter adapter = new SavedProductsAdapter(RuntimeEnvironment.getApplication(), null, null);
        Product scarf = CartTest.product(1008, "Silk Pattern Scarf", 19.99f);
        adapter.addAll(scarf, CartTest.product(1009, "Aviator Sunglasses", 17.99f));
        // One-element arrays let the anonymous observer and the lambdas change the counts, since
        // captured locals must be effectively final.
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        int[] done = {0};
        // Android's Filter publishes results asynchronously, and the listener bumps done when they
        // arrive, hence the wait. The lowercase "pattern" matching "Silk Pattern Scarf" shows the
        // match ignores case.
        adapter.getFilter().filter("pattern", count -> done[0]++);
        waitFor("the filter", () -> done[0] == 1);
        assertEquals(1, adapter.getItemCount());
        assertEquals(scarf, adapter.getItem(0));
        // One onChanged per filter run: 1 after the first, and 2 after the second, even though
        // that one empties the list.
        assertEquals(1, changes[0]);

        // No match: the list empties and the grid is told.
        adapter.getFilter().filter("boots", count -> done[0]++);
        waitFor("the second filter", () -> done[0] == 2);
        assertEquals(0, adapter.getItemCount());
        assertEquals(2, changes[0]);
    }

    @Test
    public void unsavingWithoutAnUndoBarRemovesTheRow() {
        SavedProductsAdapter adapter = new SavedProductsAdapter(RuntimeEnvironment.getApplication(), null, null);
        // The id set marks 1008 as saved, so clicking the bound row's wish-list button unsaves it.
        adapter.setWishlistIds(new HashSet<>(Collections.singleton(1008)));
        Product scarf = CartTest.product(1008, "Silk Pattern Scarf", 19.99f);
        scarf.currency = "USD";
        adapter.addAll(scarf);
        // A bare FrameLayout as parent and view type 0 give a ProductViewHolder without any list
        // screen.
        ProductViewHolder holder = (ProductViewHolder) adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);

        holder.wishlistButton.performClick();
        // With no undo bar, the row goes at once instead of waiting for an undo.
        assertEquals(0, adapter.getItemCount());
    }

    /** The product ids of the local wish list (the provider's wish_list table), as the screen lists them. */
    private static List<Integer> ids(RootActivity root) {
        // Reads the provider through WishlistQueries with the activity's ContentResolver, so the
        // result reflects local writes whatever the grid is showing.
        List<Integer> ids = new ArrayList<>();
        for (Product product : WishlistQueries.products(root.getContentResolver())) {
            ids.add(product.id);
        }
        return ids;
    }
}
