/*
 * Click handler for a card's wishlist toggle; it keeps the owning adapter, holder and bound
 * position and passes them to the adapter's onWishlistToggle.
 */
package coda.adapter;

import android.view.View;

final class WishlistToggleListener implements View.OnClickListener {
    final ProductListAdapter owner;
    final ProductViewHolder holder;
    final int position;

    WishlistToggleListener(ProductListAdapter owner, ProductViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        owner.onWishlistToggle(holder, position);
    }
}
