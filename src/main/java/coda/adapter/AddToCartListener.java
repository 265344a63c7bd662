/*
 * Click handler for a product card's add-to-cart button; it keeps the owning adapter, holder and
 * bound position and passes them to the adapter's onAddToCart.
 */
package coda.adapter;

import android.view.View;

final class AddToCartListener implements View.OnClickListener {
    final ProductListAdapter owner;
    final ProductViewHolder holder;
    final int position;

    AddToCartListener(ProductListAdapter owner, ProductViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        owner.onAddToCart(holder, position);
    }
}
