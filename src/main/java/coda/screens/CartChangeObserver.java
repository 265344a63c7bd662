/*
 * Makes the product fragment reload its wish-list state when the observed content changes, except
 * for changes reported as its own.
 */
package coda.screens;

import android.database.ContentObserver;

final class CartChangeObserver extends ContentObserver {
    final ProductFragment fragment;

    CartChangeObserver(ProductFragment f) {
        super(null);
        fragment = f;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (!selfChange) {
            fragment.loadWishListState();
        }
    }
}
