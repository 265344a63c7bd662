/*
 * Reloads the list fragment's wishlist ids on each content change. With a null handler, onChange
 * is not posted to any looper.
 */
package coda.screens;

import android.database.ContentObserver;

final class ProductChangeObserver extends ContentObserver {
  final ProductListFragment listFragment;

  ProductChangeObserver(ProductListFragment listFragment) {
    super(null);
    this.listFragment = listFragment;
  }

  @Override public final void onChange(boolean selfChange) {
    super.onChange(selfChange);
    listFragment.loadFavouriteIds();
  }
}
