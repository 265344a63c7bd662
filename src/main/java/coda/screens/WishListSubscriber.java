/*
 * Applies a wish-list query result on the main thread: it sets the fragment's inWishList flag and
 * button, and hands the id set to the related-products adapter if one exists.
 */
package coda.screens;

import java.util.Set;

import rx.functions.Action1;

final class WishListSubscriber implements Action1 {
  final ProductFragment fragment;

  WishListSubscriber(ProductFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void call(Object result) {
    Set wishlistedProductIds = (Set) result;
    // The int productId is boxed to Integer for contains, so a match needs the set to hold Integer
    // ids.
    this.fragment.inWishList = wishlistedProductIds.contains(this.fragment.productId);
    this.fragment.updateWishListButton(this.fragment.inWishList);
    // The adapter is created in onActivityCreated; before that only the button state is updated.
    if (this.fragment.relatedProductsAdapter != null) {
      this.fragment.relatedProductsAdapter.setWishlistIds(wishlistedProductIds);
      this.fragment.relatedProductsAdapter.notifyDataSetChanged();
    }
  }
}
