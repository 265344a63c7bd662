package coda.screens;

import java.util.Set;

final class WishlistCallback implements c.c.b_2 {

    final ProductStripFragment fragment;

    WishlistCallback(ProductStripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object result) {
        Set wishlistIds = (Set) result;
        // The update is skipped when the adapter has not been created yet.
        if (fragment.productAdapter != null) {
            fragment.productAdapter.setWishlistIds(wishlistIds);
            fragment.productAdapter.notifyDataSetChanged();
        }
    }
}
