package coda.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import coda.R;

/**
 * Looks up the six views of a cart row by id once, when the holder is created, so CartAdapter's
 * binding only sets their contents. Each cast assumes the inflated layout has a view of that type
 * under that id. imageView is public, and the text views are visible within the package for
 * CartAdapter.
 */
public final class CartItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    TextView titleView;
    TextView optionsView;
    TextView priceView;
    TextView quantityView;
    TextView shippingView;

    public CartItemViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
        titleView = (TextView) itemView.findViewById(R.id.titleView);
        priceView = (TextView) itemView.findViewById(R.id.priceView);
        quantityView = (TextView) itemView.findViewById(R.id.quantityView);
        shippingView = (TextView) itemView.findViewById(R.id.shippingView);
        optionsView = (TextView) itemView.findViewById(R.id.optionsView);
    }
}
