package coda.screens;

import android.content.ContentResolver;

import coda.list.CartQueries;

final class FavouriteIdsMapper implements c.c.e {
  final ProductListFragment listFragment;

  FavouriteIdsMapper(ProductListFragment listFragment) {
    this.listFragment = listFragment;
  }

  /**
   * Maps the content resolver to the product ids returned by CartQueries.productIds.
   */
  @Override public final Object a(Object contentResolver) {
    return CartQueries.productIds((ContentResolver) contentResolver);
  }
}
