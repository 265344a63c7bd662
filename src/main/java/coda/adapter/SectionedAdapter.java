/*
 * Wraps a FilterableListAdapter and adds section header rows among its items. Headers sit in a
 * SparseArray keyed by their position in the combined list. For any other position, the view type,
 * binding and id come from the wrapped adapter, after subtracting the headers that come before it.
 * A SectionObserver keeps the enabled flag and change notifications in step with the wrapped
 * adapter, and when a grid layout manager is given, a SectionSpanLookup makes headers full width.
 */
package coda.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class SectionedAdapter<T, C extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    FilterableListAdapter wrappedAdapter;
    /**
     * Set to false when the wrapped adapter is empty; getItemCount then returns 0.
     */
    boolean enabled = true;
    private SparseArray<TitledItem<T>> sections = new SparseArray<>();
    private final Context context;

    public SectionedAdapter(Context context, FilterableListAdapter adapter, GridLayoutManager layoutManager) {
        wrappedAdapter = adapter;
        this.context = context;

        wrappedAdapter.registerAdapterDataObserver(new SectionObserver(this));

        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(new SectionSpanLookup(this, layoutManager));
        }
    }

    public abstract C createSectionViewHolder(ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is reserved for headers. getItemViewType shifts wrapped types up by one, so this
        // subtracts it again.
        if (viewType == 0) {
            LayoutInflater.from(context);
            return createSectionViewHolder(parent);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionPosition(position)) {
            TitledItem<T> titleItem = sections.get(position);
        } else {
            wrappedAdapter.onBindViewHolder(holder, toWrappedPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionPosition(position) ? 0 : wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1;
    }

    /**
     * A header is placed at firstItemIndex plus one slot for each earlier header. Taking
     * firstItemIndex from the wrapped count: a first section of 3 items in an empty adapter puts
     * the header at 0 and the items at 1 to 3. The next section gets its header at 3 + 1 = 4.
     * SparseArray keeps headers sorted by key, and toWrappedPosition's early break depends on that
     * order.
     */
    public final void addSection(CharSequence titleText, List<T> items) {
        TitledItem<T> sectionItem = new TitledItem<>(wrappedAdapter.getItemCount(), titleText);
        sectionItem.headerPosition = sectionItem.firstItemIndex + sections.size();
        sections.append(sectionItem.headerPosition, sectionItem);
        wrappedAdapter.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Subtracts one for each header at or before the position; a header position itself gives -1.
     * With headers at 0 and 4, position 5 maps to 3 and position 2 maps to 1.
     */
    private int toWrappedPosition(int position) {
        if (isSectionPosition(position)) {
            return -1;
        }

        int sectionsBefore = 0;

        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).headerPosition <= position) {
                sectionsBefore--;
            } else {
                break;
            }
        }

        return position + sectionsBefore;
    }

    public final boolean isSectionPosition(int position) {
        return sections.get(position) != null;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by section index, so the first header is
        // MAX_VALUE and the second is MAX_VALUE - 1.
        return isSectionPosition(position) ? Integer.MAX_VALUE - sections.indexOfKey(position) : wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public int getItemCount() {
        // The combined count is the wrapped items plus the headers, or 0 while disabled.
        return enabled ? wrappedAdapter.getItemCount() + sections.size() : 0;
    }
}
