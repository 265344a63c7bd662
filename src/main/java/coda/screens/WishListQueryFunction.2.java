package coda.screens;

import android.content.ContentResolver;

import coda.list.CartQueries;

/**
 * Maps a ContentResolver to the set of saved product ids that WishListSubscriber reads.
 */
final class WishListQueryFunction implements c.c.e {
  final ProductFragment fragment;

  WishListQueryFunction(ProductFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final Object a(Object resolver) {
    return CartQueries.productIds((ContentResolver) resolver);
  }
}
