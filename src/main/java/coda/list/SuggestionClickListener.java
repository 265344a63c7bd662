/*
 * Handles taps on search suggestions: the tapped row's "query" column is put into the search view
 * and submitted, so it follows the same path as a typed search.
 */
package coda.list;

import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;

public final class SuggestionClickListener
implements SearchView.OnSuggestionListener {
	final CursorAdapter adapter;
	
	final SearchView searchView;
	
	public SuggestionClickListener(
			final CursorAdapter adapter,
			final SearchView searchView) {
		super();
		this.adapter = adapter;
		this.searchView = searchView;
	}

	@Override
    public final boolean onSuggestionSelect(int position) {
		// Returning false lets the search view apply its default behaviour when a suggestion is
		// highlighted.
		return false;
	}

	@Override
    public final boolean onSuggestionClick(int position) {
        Cursor cursor = (Cursor) adapter.getItem(position);
        if (cursor == null) {
            // With no row at that position, returning false leaves the click to the search view's
            // default handling.
            return false;
        } else {
            String query = cursor.getString(cursor.getColumnIndexOrThrow("query"));
    		searchView.setQuery(query, true);
            return true;
        }
	}
}
