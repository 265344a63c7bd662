package coda.screens;

import android.content.ContentResolver;

import coda.list.WishlistQueries;

import rx.functions.Func1;

final class FavouriteIdsMapper implements Func1 {
  final ProductListFragment listFragment;

  FavouriteIdsMapper(ProductListFragment listFragment) {
    this.listFragment = listFragment;
  }

  /**
   * Maps the content resolver to the product ids returned by WishlistQueries.productIds.
   */
  @Override public final Object call(Object contentResolver) {
    return WishlistQueries.productIds((ContentResolver) contentResolver);
  }
}
