/*
 * Saves a submitted search to the searches provider. It looks up the query, inserts a new row when
 * none exists and otherwise updates the existing row with the item's values, then notifies
 * observers of the content URI.
 */
package coda.list;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import coda.data.SearchesContract;
import coda.model.SearchHistory;

final class SuggestionWriter
implements Runnable {

	final Context context;

	final SearchHistory item;

	final ContentObserver observer;
	
	ContentResolver resolver;

	SuggestionWriter(
			final Context context,
			final SearchHistory item) {
		super();
		this.context = context;
		this.item = item;
		this.observer = null;
		resolver = context.getContentResolver();
	}
	
	@Override
	public final void run() {
		Cursor existing = resolver.query(
				SearchesContract.uriForQuery(item.query),
				null, null, null, null);
		// A count of 0 means no row exists for this exact query, so a new one is inserted;
		// otherwise the existing row is updated.
		if (existing.getCount() == 0) {
			resolver.insert(
					SearchesContract.contentUri, item.toContentValues());
		} else {
			resolver.update(
					SearchesContract.uriForQuery(item.query),
					item.toContentValues(), null, null);
		}
		existing.close();
		// observer is always null here, so no registered observer is excluded from the change
		// notification.
		resolver.notifyChange(SearchesContract.contentUri, observer);
	}
}
