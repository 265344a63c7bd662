/*
 * Specialises SectionedAdapter so that section views are inflated from the plain grid item layout
 * and wrapped in a PlaceholderViewHolder. The context, the wrapped list adapter and the grid
 * layout manager go to SectionedAdapter unchanged, and it handles the other rows.
 */
package coda.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import coda.R;

public final class OptionGridAdapter extends SectionedAdapter {

    public OptionGridAdapter(Context context, FilterableListAdapter adapter, GridLayoutManager layoutManager) {
        super(context, adapter, layoutManager);
    }

    @Override
    public final RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View sectionView = inflater.inflate(R.layout.grid_item, parent, false);

        return new PlaceholderViewHolder(sectionView);
    }
}
