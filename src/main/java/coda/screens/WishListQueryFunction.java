/*
 * Maps a ContentResolver to the set of wish-listed product ids; ProductFragment runs it on an IO
 * thread before WishListSubscriber applies the set.
 */
package coda.screens;

import android.content.ContentResolver;

import coda.list.WishlistQueries;

import rx.functions.Func1;

final class WishListQueryFunction implements Func1 {
  final ProductFragment fragment;

  WishListQueryFunction(ProductFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final Object call(Object resolver) {
    return WishlistQueries.productIds((ContentResolver) resolver);
  }
}
