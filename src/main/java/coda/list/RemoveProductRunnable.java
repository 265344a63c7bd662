/*
 * Deletes one product's wish-list row by its id URI, then notifies the list's content URI, using
 * the resolver taken from the context at construction.
 */
package coda.list;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;

import coda.data.WishListContract;
import coda.model.Product;

final class RemoveProductRunnable implements Runnable {

  final Product product;
  final Context context;
  final ContentObserver observer;
  ContentResolver resolver;

  RemoveProductRunnable(Context context, Product product, ContentObserver observer) {
    this.context = context;
    this.product = product;
    this.observer = observer;
    this.resolver = this.context.getContentResolver();
  }

  @Override public final void run() {
    resolver.delete(WishListContract.uriForId(product.id), null, null);
    // The given observer is passed as the origin of the change, so it is called back only if it
    // accepts self-change notifications.
    resolver.notifyChange(WishListContract.contentUri, observer);
  }
}
