/*
 * Specialises SectionedAdapter so that section views are inflated from the item grid layout and
 * wrapped in an ItemGridViewHolder. The context, the wrapped list adapter and the grid layout
 * manager go to SectionedAdapter unchanged, and it does the rest of the work.
 */
package coda.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import coda.R;

public final class ItemGridAdapter extends SectionedAdapter {

    public ItemGridAdapter(Context context, FilterableListAdapter adapter, GridLayoutManager layoutManager) {
        super(context, adapter, layoutManager);
    }

    @Override
    public final RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View sectionView = inflater.inflate(R.layout.item_grid_item, parent, false);
        return new ItemGridViewHolder(sectionView);
    }
}
