/*
 * Holds only the row view and caches no child views, so any binding must look them up itself.
 */
package coda.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemGridViewHolder extends RecyclerView.ViewHolder {

    public ItemGridViewHolder(View itemView) {
        super(itemView);
    }
}
