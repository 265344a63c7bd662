/*
 * Receives the set of wishlisted product ids and hands it to the list fragment's adapter, then
 * redraws every row so the wishlist marks refresh.
 */
package coda.screens;

import java.util.Set;

import rx.functions.Action1;

final class FavouriteIdsConsumer implements Action1 {
  final ProductListFragment listFragment;

  FavouriteIdsConsumer(ProductListFragment listFragment) {
    this.listFragment = listFragment;
  }

  @Override public final void call(Object o) {
    Set integers = (Set) o;
    // A set that arrives while the adapter is still null is dropped.
    if (listFragment.productAdapter != null) {
      listFragment.productAdapter.setWishlistIds(integers);
      listFragment.productAdapter.notifyDataSetChanged();
    }
  }
}
