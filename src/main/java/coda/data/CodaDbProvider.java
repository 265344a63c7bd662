/*
 * Serves the wish list and searches tables to content resolvers. UriMatcher turns each URI shape
 * into an int code, and buildSelection turns that code and the URI's path segments into a
 * SelectionBuilder holding the table, a where clause and an optional limit. query, update and
 * delete add the caller's own selection to that builder and run it on the database opened through
 * CodaDbHelper. insert accepts only the two table URIs. applyBatch runs a list of operations
 * inside one transaction. onCreate must run first, because it creates the helper that every other
 * method uses.
 */
package coda.data;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Content provider for the wish list and searches tables.
 */
public class CodaDbProvider extends ContentProvider {

    private final String tag = CodaDbProvider.class.getSimpleName();

    /**
     * Set in onCreate and shared by all CRUD methods, which open the database through it when they
     * need it.
     */
    private CodaDbHelper dbHelper;

    // Maps content URIs to the codes below
    private static final UriMatcher uriMatcher;

    /**
     * Codes in the 100s address the wish list and codes in the 200s address searches; getType and
     * buildSelection both switch on them.
     */
    private static final int uri_code_wish_list = 100;
    private static final int uri_code_wish_list_item = 101;

    private static final int uri_code_searches = 200;
    private static final int uri_code_searches_item = 201;
    private static final int uri_code_searches_item_limited = 202;
    private static final int uri_code_searches_query = 203;
    private static final int uri_code_searches_query_limited = 204;

    // Assign the code to each type of URI
    static {
        // Any URI not registered below matches NO_MATCH, so it reaches the default branches, which
        // throw UnsupportedOperationException.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Wish list
        uriMatcher.addURI(ContentAuthority.CONTENT_AUTHORITY, WishListContract.TABLE_NAME, uri_code_wish_list);
        // The "*" segment is read as a product id, not the row _ID, so wish_list/42 addresses the
        // rows whose product_id is 42.
        uriMatcher.addURI(ContentAuthority.CONTENT_AUTHORITY, WishListContract.TABLE_NAME + "/*", uri_code_wish_list_item);

        // Searches
        uriMatcher.addURI(ContentAuthority.CONTENT_AUTHORITY, SearchesContract.TABLE_NAME, uri_code_searches);
        uriMatcher.addURI(ContentAuthority.CONTENT_AUTHORITY, SearchesContract.TABLE_NAME + "/*", uri_code_searches_item);
        // A URI matches a pattern only when its segment counts agree, so searches/5/limited
        // reaches this code rather than the one-segment item pattern, and its middle segment is
        // read as a row limit.
        uriMatcher.addURI(ContentAuthority.CONTENT_AUTHORITY, SearchesContract.TABLE_NAME + "/*/limited", uri_code_searches_item_limited);
        uriMatcher.addURI(ContentAuthority.CONTENT_AUTHORITY, SearchesContract.TABLE_NAME + "/*/query", uri_code_searches_query);
        // For searches/shoes/10/query/limited, buildSelection reads "shoes" as the query and "10"
        // as the limit; SearchesContract.uriForQuery builds the shorter searches/<query>/query
        // form instead.
        uriMatcher.addURI(ContentAuthority.CONTENT_AUTHORITY, SearchesContract.TABLE_NAME + "/*/*/query/limited", uri_code_searches_query_limited);
    }

    @Override
    public boolean onCreate() {
        Log.d(tag, "onCreate");

        // Building the helper does not open the database; that waits until the first
        // getReadableDatabase or getWritableDatabase call, and returning true reports that the
        // provider loaded.
        dbHelper = new CodaDbHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        Log.d(tag, "getType | uri=" + uri);
        // Single-row URIs report the item MIME type and every other known shape reports the
        // directory type.
        final int match = uriMatcher.match(uri);

        switch (match) {
            case uri_code_wish_list:
                return WishListContract.CONTENT_TYPE;
            case uri_code_wish_list_item:
                return WishListContract.CONTENT_ITEM_TYPE;
            case uri_code_searches:
                return SearchesContract.CONTENT_TYPE;
            case uri_code_searches_item:
                return SearchesContract.CONTENT_ITEM_TYPE;
            // Limited and query URIs can return several rows, so they share the directory type.
            case uri_code_searches_item_limited:
            case uri_code_searches_query:
                return SearchesContract.CONTENT_TYPE;
            case uri_code_searches_query_limited:
                return SearchesContract.CONTENT_TYPE;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String projection[], String selection, String[] selectionArgs, String sortOrder) {
        Log.d(tag, "query | uri=" + uri);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The caller's selection and arguments are added after any clause that the URI itself
        // supplies.
        SelectionBuilder builder = buildSelection(uri).where(selection, selectionArgs);
        String having = null;
        // Only the limited search URIs set a limit, so for every other URI this is null and the
        // query has no LIMIT.
        String limit = builder.limit;
        builder.prepare();

        // If a projection was provided, map its columns on the builder.
        if (projection != null) {
            builder.mapColumns(projection);
        }

        // Execute the query
        Log.v(SelectionBuilder.TAG, "query(columns=" + Arrays.toString(projection) + ") " + builder);
        // Grouping is not used and having is always null, so the URI, the caller's selection,
        // sortOrder and the optional limit decide the rows.
        return db.query(builder.table, projection, builder.selection.toString(), builder.getSelectionArgs(), null, having, sortOrder, limit);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.d(tag, "insert | uri=" + uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        long id;
        switch (uriMatcher.match(uri)) {
            case uri_code_wish_list:
                // The values must carry an integer product id, since it is unboxed to build the
                // returned URI; that URI points at the product id, not at the new row id.
                id = db.insertOrThrow(WishListContract.TABLE_NAME, null, values);
                return WishListContract.uriForId(values.getAsInteger(WishListContract.COLUMN_NAME_PRODUCT_ID));
            case uri_code_searches:
                // The new row id is narrowed to int to build the item URI that selects on _ID.
                id = db.insertOrThrow(SearchesContract.TABLE_NAME, null, values);
                return SearchesContract.uriForId((int) id);
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.d(tag, "update | uri=" + uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SelectionBuilder builder = buildSelection(uri).where(selection, selectionArgs);
        builder.prepare();

        Log.v(SelectionBuilder.TAG, "update() " + builder);
        return db.update(builder.table, values, builder.selection.toString(), builder.getSelectionArgs());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        Log.d(tag, "delete | uri=" + uri);

        // Deleting the base URI removes nothing and reports one affected row
        if (ContentAuthority.baseUri.equals(uri)) {
            return 1;
        } else {

            SQLiteDatabase db = dbHelper.getWritableDatabase();
            SelectionBuilder builder = buildSelection(uri).where(selection, selectionArgs);
            builder.prepare();

            Log.v(SelectionBuilder.TAG, "delete() " + builder);
            // Returns the number of rows that the combined selection deleted.
            return db.delete(builder.table, builder.selection.toString(), builder.getSelectionArgs());
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Operations call back into this provider's insert, update and delete, which reach the
        // same database through the same helper, so their changes join this transaction. If one of
        // them throws, setTransactionSuccessful is skipped and endTransaction rolls everything
        // back. The results array is passed to each operation so that it can refer to results of
        // earlier ones.
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds a {@link SelectionBuilder} for the table and selection that the
     * requested {@link Uri} addresses.
     */
    private static SelectionBuilder buildSelection(Uri uri) {

        SelectionBuilder builder = new SelectionBuilder();
        final int match = uriMatcher.match(uri);

        switch (match) {

            // Wish list
            case uri_code_wish_list: {
                builder.table = WishListContract.TABLE_NAME;
                return builder;
            }
            case uri_code_wish_list_item: {
                // Path segment 0 is the table name, so segment 1 is the value matched by "*".
                final String product_id = uri.getPathSegments().get(1);
                builder.table = WishListContract.TABLE_NAME;
                return builder.where(WishListContract.COLUMN_NAME_PRODUCT_ID + "=?", product_id);
            }
            // Searches
            case uri_code_searches: {
                builder.table = SearchesContract.TABLE_NAME;
                return builder;
            }
            case uri_code_searches_item: {
                final String _id = uri.getPathSegments().get(1);
                builder.table = SearchesContract.TABLE_NAME;
                return builder.where(SearchesContract._ID + "=?", _id);
            }
            case uri_code_searches_item_limited: {
                // The segment is used as the LIMIT text exactly as it appears in the URI.
                final String limit = uri.getPathSegments().get(1);
                builder.table = SearchesContract.TABLE_NAME;
                builder.limit = limit;
                return builder;
            }
            case uri_code_searches_query: {
                final String query = uri.getPathSegments().get(1);
                builder.table = SearchesContract.TABLE_NAME;
                return builder.where(SearchesContract.COLUMN_NAME_QUERY + "=?", query);
            }
            case uri_code_searches_query_limited: {
                final String query = uri.getPathSegments().get(1);
                final String limit = uri.getPathSegments().get(2);
                builder.table = SearchesContract.TABLE_NAME;
                // where returns the builder, so reassigning it keeps the clause before the limit
                // is set.
                builder = builder.where(SearchesContract.COLUMN_NAME_QUERY + "=?", query);
                builder.limit = limit;
                return builder;
            }

            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }
}
