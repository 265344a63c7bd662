/*
 * Runs on the main thread to apply one lookup's cursor to the suggestion adapter, dropping it if a
 * newer text change has since taken a higher counter value.
 */
package coda.list;

import android.database.MatrixCursor;
import android.util.Log;

final class SuggestionUpdateTask implements Runnable {
	final SuggestionQueryTask task;

	final MatrixCursor cursor;

	SuggestionUpdateTask(
			final SuggestionQueryTask task,
			final MatrixCursor matrixCursor) {
		super();
		this.task = task;
		this.cursor = matrixCursor;
	}

	@Override
	public final void run() {
		// Only the result of the latest query reaches the adapter
		if (task.owner.searchCounter.get() == task.counter) {
			// changeCursor closes the adapter's previous cursor, so result sets that were applied
			// earlier are released here.
			task.owner.adapter.changeCursor(cursor);
			Log.d("SearchView", " onUpdateAdapter id = " + task.counter
					+ " count = " + cursor.getCount());
			Log.d("SearchView", " adapter count = "
					+ task.owner.adapter.getCount() + " cursor size = "
					+ task.owner.adapter.getCursor().getCount());
		}
	}
}
