/*
 * Raw Func1 for ProductStripFragment's Rx chain: it maps a ContentResolver to the set of
 * wish-listed product ids, querying on whichever thread the chain calls it.
 */
package coda.screens;

import android.content.ContentResolver;

import coda.list.WishlistQueries;

import rx.functions.Func1;

final class StripWishlistQueryFunction implements Func1 {

    final ProductStripFragment fragment;

    StripWishlistQueryFunction(ProductStripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call(Object contentResolver) {
        // WishlistCallback casts this result to a Set of product ids.
        return WishlistQueries.productIds((ContentResolver) contentResolver);
    }
}
