/*
 * Deletes one product's wish-list row through a supplied resolver, then notifies the list's
 * content URI.
 */
package coda.list;

import android.content.ContentResolver;
import android.database.ContentObserver;

import coda.data.WishListContract;
import coda.model.Product;

final class RemoveProductTask implements Runnable {

  final Product product;
  final ContentResolver resolver;
  final ContentObserver observer;

  RemoveProductTask(ContentResolver resolver, Product product) {
    this.resolver = resolver;
    this.product = product;
    this.observer = null;
  }

  @Override public final void run() {
    resolver.delete(WishListContract.uriForId(product.id), null, null);
    // The observer is always null here, so every observer registered on that URI is notified.
    resolver.notifyChange(WishListContract.contentUri, observer);
  }
}
