/*
 * Marks the header row; OrderHistoryAdapter checks for this type to skip clearing it on recycle.
 */
package coda.adapter;

import android.view.View;

public class HeaderViewHolder extends ItemViewHolder {
    public HeaderViewHolder( final View itemView ) {
        super( itemView );
    }
}
