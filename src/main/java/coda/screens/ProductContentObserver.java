/*
 * Watches wishlist data for the product strip and reloads wishlist ids when a change is reported,
 * skipping changes flagged as self-made.
 */
package coda.screens;

import android.database.ContentObserver;

final class ProductContentObserver extends ContentObserver {

    final ProductStripFragment fragment;

    ProductContentObserver(ProductStripFragment fragment) {
        super(null);
        this.fragment = fragment;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        if (!selfChange) {
            fragment.reloadWishlistIds();
        }
    }
}
