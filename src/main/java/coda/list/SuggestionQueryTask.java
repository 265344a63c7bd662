/*
 * Background lookup for one text change. After a short pause it queries matching search history
 * and copies each id and query into an in-memory cursor built with the listener's columns. It then
 * posts that cursor to the main thread for SuggestionUpdateTask to apply.
 */
package coda.list;

import android.database.MatrixCursor;
import android.text.TextUtils;
import android.util.Log;

import coda.model.SearchHistory;

final class SuggestionQueryTask
implements Runnable {
	final int counter;

	final String query;

	final SearchSuggestionListener owner;

	SuggestionQueryTask(
			final SearchSuggestionListener owner,
			final int counter,
			final String query) {
		super();
		this.owner = owner;
		this.counter = counter;
		this.query = query;
	}

	@Override
	public final void run() {
		MatrixCursor resultSet = new MatrixCursor(owner.columns);
		String threadName = Thread.currentThread().getName();
		Log.d("SearchView", "=== new Thread started counter = " + counter
				+ " Thread id = " + threadName);
		try {
			Thread.sleep(100);
		} catch (InterruptedException iex) {
			// an interrupted wait still runs the query
		}
		for (SearchHistory item : SuggestionQuery.querySuggestions(
				owner.context.getContentResolver(), query,
				TextUtils.isDigitsOnly(query))) {
			// Each row holds id and then query, so the listener's columns must list them in that
			// order.
			resultSet.addRow(new Object[]{item.id, item.query});
		}
		owner.handler.post(new SuggestionUpdateTask(this, resultSet));
	}
}
