/*
 * Passes every data change of a sectioned adapter's wrapped adapter on to the sectioned adapter,
 * with the same position ranges. Before each forward it updates the owner's enabled flag, so when
 * the wrapped adapter is empty the sectioned adapter reports no items, headers included.
 */
package coda.adapter;

import android.support.v7.widget.RecyclerView;

final class SectionObserver extends RecyclerView.AdapterDataObserver {
    final SectionedAdapter owner;

    SectionObserver(SectionedAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.enabled = owner.wrappedAdapter.getItemCount() > 0;
        owner.notifyDataSetChanged();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        owner.enabled = owner.wrappedAdapter.getItemCount() > 0;
        owner.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        owner.enabled = owner.wrappedAdapter.getItemCount() > 0;
        owner.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        owner.enabled = owner.wrappedAdapter.getItemCount() > 0;
        owner.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
