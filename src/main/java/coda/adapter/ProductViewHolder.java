/*
 * Holds the views of one product card, each found by id once when the holder is created. Binding
 * can then set the image, price, discount badge, wishlist icon and label, and click listeners
 * without looking views up again. The public fields are assigned only in the constructor.
 */
package coda.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import coda.R;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView price;
    public View addToCartButton;
    public View productCard;
    public ProgressBar progressBar;
    public View wishlistButton;

    public ImageView wishlistIcon;
    public TextView wishlistLabel;
    public TextView discountBadge;

    public ProductViewHolder(View itemView) {
        super(itemView);

        image = (ImageView) itemView.findViewById(R.id.product_image);
        price = (TextView) itemView.findViewById(R.id.price_text);
        addToCartButton = itemView.findViewById(R.id.add_to_cart_button);
        wishlistButton = itemView.findViewById(R.id.wishlist_toggle);
        wishlistIcon = (ImageView) itemView.findViewById(R.id.wishlist_icon);
        wishlistLabel = (TextView) itemView.findViewById(R.id.wishlist_label);
        progressBar = (ProgressBar) itemView.findViewById(R.id.image_progress);
        // productCard receives the open-product click, and its context is also used for the
        // wishlist save and remove queries.
        productCard = itemView.findViewById(R.id.card_view);
        discountBadge = (TextView) itemView.findViewById(R.id.discount_badge);
    }
}
