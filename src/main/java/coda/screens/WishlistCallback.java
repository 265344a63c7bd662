/*
 * Hands the set of wishlist ids to the strip's adapter and refreshes every row; if no adapter
 * exists yet, the result is dropped.
 */
package coda.screens;

import java.util.Set;

import rx.functions.Action1;

final class WishlistCallback implements Action1 {

    final ProductStripFragment fragment;

    WishlistCallback(ProductStripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object result) {
        Set wishlistIds = (Set) result;
        if (fragment.productAdapter != null) {
            fragment.productAdapter.setWishlistIds(wishlistIds);
            fragment.productAdapter.notifyDataSetChanged();
        }
    }
}
