package coda.screens;

import android.content.ContentResolver;

import coda.list.CartQueries;

final class WishlistQueryFunction implements c.c.e {

    final ProductStripFragment fragment;

    WishlistQueryFunction(ProductStripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object a(Object contentResolver) {
        // WishlistCallback casts this result to a Set of product ids.
        return CartQueries.productIds((ContentResolver) contentResolver);
    }
}
