/*
 * Drives CodaDbProvider only through the application's ContentResolver, so every call passes
 * through the provider's URI matching. Rows are written from the content values of Product and
 * SearchHistory and read back through their cursor constructors. The assertions therefore see what
 * the app's own models see. The tests cover list and item URIs, how a caller's selection joins an
 * item's own clause, sorting and row limits, and update and delete counts. They also cover MIME
 * types, a batch that fails halfway, and URIs the provider refuses.
 */
package coda.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import coda.model.Product;
import coda.model.SearchHistory;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CodaDbProvider through the app's ContentResolver: URI matching, selections (SelectionBuilder), sort, limits. */
@RunWith(RobolectricTestRunner.class)
public class CodaDbProviderTest {

    /**
     * The Robolectric application's resolver, which reaches the provider through its registered
     * authority.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues product(int id, String title) {
        // The row goes through Gson and toContentValues, so its columns are exactly the ones the
        // model writes.
        return new Gson().fromJson("{\"id\":" + id + ",\"title\":\"" + title + "\"}", Product.class).toContentValues();
    }

    /** The products a query gives, read back as the wish list reads them (Product from the cursor row). */
    private List<String> titles(Uri uri, String selection, String[] args, String sortOrder) {
        List<String> titles = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, null, selection, args, sortOrder)) {
            while (cursor.moveToNext()) {
                Product product = new Product(cursor);
                // A trailing "*" marks a hot product, so one string shows both the title and the
                // flag.
                titles.add(product.title + (product.isHot ? "*" : ""));
            }
        }
        return titles;
    }

    private List<String> queries(Uri uri, String sortOrder) {
        List<String> queries = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, null, null, null, sortOrder)) {
            while (cursor.moveToNext()) {
                queries.add(new SearchHistory(cursor).query);
            }
        }
        return queries;
    }

    @Test
    public void wishListItemUrisSelectByProductIdAndAndJoinTheCallersSelection() throws Exception {
        Uri wishList = WishListContract.contentUri;
        // An insert answers the item URI of its product id, not of the row.
        assertEquals(WishListContract.uriForId(7), resolver.insert(wishList, product(7, "Scarf")));
        resolver.insert(wishList, product(9, "Socks"));
        // A second row with product id 7 is accepted, so one item URI can match several rows.
        resolver.insert(wishList, product(7, "Scarf B"));

        // With _id DESC the rows come back in reverse insertion order: Scarf B, Socks, Scarf.
        assertEquals(Arrays.asList("Scarf B", "Socks", "Scarf"), titles(wishList, null, null, "_id DESC"));
        // The item URI for 7 matches both rows that carry product id 7.
        assertEquals(Arrays.asList("Scarf", "Scarf B"), titles(WishListContract.uriForId(7), null, null, "_id"));
        // The caller's clause narrows the item's own clause (AND, not OR).
        assertEquals(Collections.singletonList("Scarf B"), titles(WishListContract.uriForId(7), "title=?", new String[] {"Scarf B"}, null));
        assertEquals(Collections.emptyList(), titles(WishListContract.uriForId(7), "title=?", new String[] {"Socks"}, null));
        // An empty clause is skipped together with its arguments.
        assertEquals(3, titles(wishList, "", new String[] {"unused"}, null).size());

        ContentValues hot = new ContentValues();
        hot.put(WishListContract.COLUMN_NAME_IS_HOT, 1);
        // Updating through the item URI changes both rows with product id 7, so the count is 2.
        assertEquals(2, resolver.update(WishListContract.uriForId(7), hot, null, null));
        assertEquals(Arrays.asList("Scarf*", "Socks", "Scarf B*"), titles(wishList, null, null, "_id"));

        // The caller's title clause narrows the delete to one of the two rows with product id 7.
        assertEquals(1, resolver.delete(WishListContract.uriForId(7), "title=?", new String[] {"Scarf"}));
        // The bare authority deletes nothing and reports one row.
        assertEquals(1, resolver.delete(ContentAuthority.baseUri, null, null));
        assertEquals(Arrays.asList("Socks", "Scarf B*"), titles(wishList, null, null, "_id"));

        // A batch runs in one transaction: a failing insert undoes the delete before it.
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        // Run alone, this delete would empty the list.
        batch.add(ContentProviderOperation.newDelete(wishList).build());
        ContentValues bad = product(11, "Hat");
        // The unknown column makes this insert fail with an SQLException.
        bad.put("no_such_column", 1);
        batch.add(ContentProviderOperation.newInsert(wishList).withValues(bad).build());
        try {
            resolver.applyBatch(ContentAuthority.CONTENT_AUTHORITY, batch);
            fail("the bad insert went through");
        } catch (android.database.SQLException expected) {
        }
        // Both rows are still there, so the delete was rolled back with the failed insert.
        assertEquals(Arrays.asList("Socks", "Scarf B*"), titles(wishList, null, null, "_id"));
    }

    @Test
    public void searchUrisSelectByIdByQueryTextAndLimit() {
        Uri searches = SearchesContract.contentUri;
        // The first search row gets id 1, and the insert answers that row's item URI.
        assertEquals(SearchesContract.uriForId(1), resolver.insert(searches, new SearchHistory("red shoes").toContentValues()));
        for (String query : new String[] {"lamp", "red shoes", "denim"}) {
            resolver.insert(searches, new SearchHistory(query).toContentValues());
        }

        // Row 2 is "lamp", the second insert.
        assertEquals(Collections.singletonList("lamp"), queries(SearchesContract.uriForId(2), null));
        // The query URI matches on the whole text, so both "red shoes" rows come back.
        assertEquals(Arrays.asList("red shoes", "red shoes"), queries(SearchesContract.uriForQuery("red shoes"), null));
        // searches/<n>/limited: the first n rows.
        assertEquals(Arrays.asList("denim", "red shoes"), queries(searches.buildUpon().appendPath("2").appendPath("limited").build(), "_id DESC"));
        // searches/<text>/<n>/query/limited: that text's rows, at most n.
        assertEquals(Collections.singletonList("red shoes"), queries(searches.buildUpon().appendPath("red shoes").appendPath("1")
                .appendPath("query").appendPath("limited").build(), null));

        ContentValues values = new SearchHistory("red shoes").toContentValues();
        // Updating through the query URI touches both matching rows.
        assertEquals(2, resolver.update(SearchesContract.uriForQuery("red shoes"), values, null, null));
        assertEquals(1, resolver.delete(SearchesContract.uriForId(2), null, null));
        // After deleting row 2 ("lamp"), rows 1, 3 and 4 remain in id order.
        assertEquals(Arrays.asList("red shoes", "red shoes", "denim"), queries(searches, "_id"));

        assertEquals(SearchesContract.CONTENT_TYPE, resolver.getType(searches));
        assertEquals(SearchesContract.CONTENT_ITEM_TYPE, resolver.getType(SearchesContract.uriForId(3)));
        // A query URI reports the list type, because it can match many rows.
        assertEquals(SearchesContract.CONTENT_TYPE, resolver.getType(SearchesContract.uriForQuery("lamp")));
        assertEquals(WishListContract.CONTENT_TYPE, resolver.getType(WishListContract.contentUri));
        assertEquals(WishListContract.CONTENT_ITEM_TYPE, resolver.getType(WishListContract.uriForId(4)));
    }

    @Test
    public void unknownUrisAndItemInsertsAreRejected() {
        // "orders" is a path the provider does not match.
        Uri unknown = ContentAuthority.baseUri.buildUpon().appendPath("orders").build();
        // Inserts on item or query URIs are refused with the same UnsupportedOperationException as
        // the unknown URI.
        List<Runnable> calls = Arrays.asList(
                () -> resolver.query(unknown, null, null, null, null),
                () -> resolver.insert(unknown, new ContentValues()),
                () -> resolver.update(unknown, new ContentValues(), null, null),
                () -> resolver.delete(unknown, null, null),
                () -> resolver.getType(unknown),
                () -> resolver.insert(WishListContract.uriForId(7), product(7, "Scarf")),
                () -> resolver.insert(SearchesContract.uriForQuery("lamp"), new SearchHistory("lamp").toContentValues()));
        // Every call must throw, and the index in the message shows which one was accepted.
        for (int i = 0; i < calls.size(); i++) {
            try {
                calls.get(i).run();
                fail("call " + i + " was accepted");
            } catch (UnsupportedOperationException expected) {
            }
        }
        // The refused inserts wrote nothing to either table.
        assertTrue(titles(WishListContract.contentUri, null, null, null).isEmpty());
        assertTrue(queries(SearchesContract.contentUri, null).isEmpty());
    }
}
