/*
 * Filters a FilterableListAdapter's items by word prefix. Filter runs performFiltering on a worker
 * thread: the first call keeps the full list in the adapter's filteredItems, and every call
 * matches against that copy while holding the adapter's lock. publishResults then puts the result
 * into the adapter's items and notifies observers.
 */
package coda.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class ItemFilter extends Filter {
    final FilterableListAdapter adapter;

    ItemFilter(FilterableListAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        List resultItems;
        FilterResults result = new FilterResults();
        // The snapshot is taken only once, so each later constraint is matched against the full
        // list rather than the last narrowed result.
        if (adapter.filteredItems == null) {
            synchronized (adapter.lock) {
                adapter.filteredItems = new ArrayList(adapter.items);
            }
        }

        if (constraint != null && constraint.length() != 0) {
            // As ArrayAdapter's filter: an item matches when its text, or a word of it, starts
            // with the constraint, ignoring case.
            String prefix = constraint.toString().toLowerCase();
            resultItems = new ArrayList();
            synchronized (adapter.lock) {
                for (Object item : adapter.filteredItems) {
                    String text = item.toString().toLowerCase();
                    // For example, for constraint "red", "Red shoes" and "dark red" match, but
                    // "bored" does not.
                    if (text.startsWith(prefix) || text.contains(" " + prefix)) {
                        resultItems.add(item);
                    }
                }
            }
        } else {
            // A null or empty constraint returns a copy of the whole snapshot.
            synchronized (adapter.lock) {
                resultItems = new ArrayList(adapter.filteredItems);
            }
        }

        result.values = resultItems;
        result.count = resultItems.size();
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items = (List) results.values;
        adapter.notifyDataSetChanged();
    }
}
