package coda.screens;

import android.content.ContentResolver;

import coda.list.CartQueries;

import rx.functions.Func1;

final class WishlistQueryFunction implements Func1 {

    final ProductStripFragment fragment;

    WishlistQueryFunction(ProductStripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call(Object contentResolver) {
        // WishlistCallback casts this result to a Set of product ids.
        return CartQueries.productIds((ContentResolver) contentResolver);
    }
}
