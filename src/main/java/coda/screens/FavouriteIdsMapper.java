package coda.screens;

import android.content.ContentResolver;

import coda.list.CartQueries;

import rx.functions.Func1;

final class FavouriteIdsMapper implements Func1 {
  final ProductListFragment listFragment;

  FavouriteIdsMapper(ProductListFragment listFragment) {
    this.listFragment = listFragment;
  }

  /**
   * Maps the content resolver to the product ids returned by CartQueries.productIds.
   */
  @Override public final Object call(Object contentResolver) {
    return CartQueries.productIds((ContentResolver) contentResolver);
  }
}
