/*
 * Plain RecyclerView holder that wraps a given view and adds no fields of its own.
 */
package coda.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

public final class PlaceholderViewHolder extends ViewHolder {

    public PlaceholderViewHolder( View itemView ) {
        super( itemView );
    }
}
