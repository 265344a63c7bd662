/*
 * Reads saved searches whose query contains the given text anywhere, newest first by _ID, and
 * turns each row into a SearchHistory.
 */
package coda.list;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import coda.data.SearchesContract;
import coda.model.SearchHistory;

public final class SuggestionQuery {

	public static List<SearchHistory> querySuggestions(
			final ContentResolver contentResolver,
			final String query, final boolean isDigitsOnly) {
		List<SearchHistory> items = new ArrayList<SearchHistory>();
		Cursor cursor = null;
		try {
			StringBuilder sortOrder = new StringBuilder();
			sortOrder.append(BaseColumns._ID).append(" DESC");
			if (isDigitsOnly) {
				// Appending LIMIT to the sort order caps digit-only input at six rows, while other
				// input returns every match.
				sortOrder.append(" LIMIT 6");
			}
			// The text is bound as an argument wrapped in %, so it can match anywhere; for
			// example, "sho" matches "shoes".
			cursor = contentResolver.query(SearchesContract.contentUri, null,
					"query LIKE ?",
					new String[]{"%" + query + "%"}, sortOrder.toString());
			if (cursor.moveToFirst()) {
				do {
					items.add(new SearchHistory(cursor));
				} while (cursor.moveToNext());
			}
		} finally {
			// Closing in finally releases the cursor even if building an item throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return items;
	}
}
