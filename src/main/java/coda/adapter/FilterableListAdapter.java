/*
 * Base RecyclerView adapter holding a list of items that can be cleared, appended to and filtered.
 * Row count and getItem read items only. Each add goes to filteredItems when that list is non-null
 * and to items otherwise, then signals a full data change. getFilter builds one ItemFilter for
 * this adapter on first use and returns that same one afterwards.
 */
package coda.adapter;

import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class FilterableListAdapter<T, VH extends ViewHolder>
        extends Adapter<VH>
        implements Filterable {

    public List<T> items = new ArrayList<>();
    private Filter filter;
    final Object lock = new Object();
    List<T> filteredItems = null;

    public int getItemCount() {
        return items.size();
    }

    public final T getItem( int i ) {
        // Out-of-range positions, including negatives, give null instead of throwing.
        return i < getItemCount() && i >= 0 ? items.get( i ) : null;
    }

    public final void clear() {
        if( filteredItems != null ) {
            filteredItems.clear();
        }
        items.clear();
        notifyDataSetChanged();
    }

    public final void addAll( Collection<? extends T> collection ) {
        // A null collection is ignored and sends no change notice.
        if( collection != null ) {
            if( filteredItems != null ) {
                filteredItems.addAll( collection );
            } else {
                items.addAll( collection );
            }

            notifyDataSetChanged();
        }
    }

    public final void addAll( T... items ) {
        if( filteredItems != null ) {
            Collections.addAll( filteredItems, items );
        } else {
            Collections.addAll( this.items, items );
        }
        notifyDataSetChanged();
    }

    public Filter getFilter() {
        if( filter == null ) {
            filter = new ItemFilter( this );
        }
        return filter;
    }
}
