/*
 * Holds the searches table's name, its column names, its MIME types and the builders for the URIs
 * that CodaDbProvider matches for it.
 */
package coda.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SearchesContract implements BaseColumns {

    public static final String TABLE_NAME = "searches";

    public static final String COLUMN_NAME_QUERY = "query";
    public static final String COLUMN_NAME_DATE = "date";

    // Content Provider

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zalrario." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.zalrario." + TABLE_NAME;

    public static final Uri contentUri = ContentAuthority.baseUri.buildUpon().appendPath(TABLE_NAME).build();

    /**
     * For example, an id of 7 gives searches/7, which the provider treats as one row selected by
     * _ID.
     */
    public static Uri uriForId(int id) {
        return contentUri.buildUpon().appendPath(String.valueOf(id)).build();
    }

    /**
     * Builds searches/<query>/query, which the provider turns into a COLUMN_NAME_QUERY equality
     * selection; the query text goes in as one encoded path segment.
     */
    public static Uri uriForQuery(String query) {
        return contentUri.buildUpon().appendPath(query).appendPath("query").build();
    }
}
