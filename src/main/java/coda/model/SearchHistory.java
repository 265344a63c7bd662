/*
 * One search history entry that moves to and from an Android database. It is built from a new
 * query string or from a cursor row, and turned back into ContentValues for storage.
 */
package coda.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;

public final class SearchHistory
{
	public int		id;
	public String	query;
	private long	dateLong;
	
	/**
	 * Private no-argument constructor; the public ones set the fields.
	 */
	private SearchHistory()
	{}
	
	public SearchHistory(final String query)
	{
		this.query = query;
		// Stamps creation time in milliseconds since the epoch.
		this.dateLong = new Date().getTime();
	}
	
	public SearchHistory(final Cursor cursor)
	{
		// Reads the cursor's current row; a null or empty cursor leaves id 0, query null and date
		// 0.
		if (null != cursor && cursor.getCount() != 0)
		{
			this.id = cursor.getInt(cursor.getColumnIndex("_id"));
			this.query = cursor.getString(cursor.getColumnIndex("query"));
			this.dateLong = cursor.getLong(cursor.getColumnIndex("date"));
		}
	}
	
	public final ContentValues toContentValues()
	{
		final ContentValues values = new ContentValues();
		// The id is not put in the values, only query and date.
		values.put("query", this.query);
		values.put("date", dateLong);
		return values;
	}
}
