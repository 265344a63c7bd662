/*
 * Shows each row of a cursor as a search suggestion, inflating search_suggestion_item and setting
 * its title to the row's query column.
 */
package coda.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import coda.R;

public final class SearchSuggestionAdapter extends CursorAdapter {

    private LayoutInflater inflater;

    @Override
    public final View newView( Context context, Cursor cursor, ViewGroup viewGroup ) {
        return inflater.inflate( R.layout.search_suggestion_item, viewGroup, false );
    }

    @Override
    public final void bindView( View view, Context context, Cursor cursor ) {
        // The cursor must have a query column, or getColumnIndexOrThrow throws
        // IllegalArgumentException.
        String query = cursor.getString( cursor.getColumnIndexOrThrow( "query" ) );
        TextView titleView = (TextView) view.findViewById( R.id.title );
        if( titleView != null ) {
            titleView.setText( query );
        }
    }

    public SearchSuggestionAdapter( Context context ) {
        // Starts with no cursor; the true flag asks the adapter to requery when the data changes.
        super( context, null, true );
        this.inflater = LayoutInflater.from( context );
    }
}
