/*
 * Holds one order row's date text, details button and container for its item rows, each looked up
 * once by id. A layout without one of these ids leaves that field null.
 */
package coda.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import coda.R;

public class ItemViewHolder extends ViewHolder {
    public TextView titleView;
    public Button actionButton;
    public ViewGroup itemsContainer;

    public ItemViewHolder( View itemView ) {
        super( itemView );
        this.titleView = (TextView) itemView.findViewById(R.id.order_date);
        this.actionButton = (Button) itemView.findViewById(R.id.order_details_button);
        this.itemsContainer = (ViewGroup) itemView.findViewById(R.id.items_container);
    }
}
