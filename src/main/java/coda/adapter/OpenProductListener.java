/*
 * Click handler for a product card; it keeps the owning adapter, holder and bound position and
 * asks the adapter to open the product at that position.
 */
package coda.adapter;

import android.view.View;

final class OpenProductListener implements View.OnClickListener {
    final ProductListAdapter owner;
    final ProductViewHolder holder;
    final int position;

    OpenProductListener(ProductListAdapter owner, ProductViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        owner.openProduct(position);
    }
}
