/*
 * Runs the same upsert as SaveProductRunnable, but with a caller-supplied resolver. A zero-row
 * query on the product's id URI leads to an insert, and any row leads to an update; then observers
 * of the list URI are told.
 */
package coda.list;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;

import coda.data.WishListContract;
import coda.model.Product;

public final class SaveProductTask implements Runnable {

  final Product product;
  final ContentResolver resolver;
  final ContentObserver observer;

  public SaveProductTask(ContentResolver resolver, Product product) {
    this.resolver = resolver;
    this.product = product;
    this.observer = null;
  }

  @Override public final void run() {
    Cursor exists = resolver.query(WishListContract.uriForId(product.id), null, null, null, null);
    if (exists.getCount() == 0) {
      resolver.insert(WishListContract.contentUri, product.toContentValues());
    } else {
      resolver.update(WishListContract.uriForId(product.id), product.toContentValues(), null, null);
    }
    exists.close();
    // The observer is always null, so no registered observer is skipped.
    resolver.notifyChange(WishListContract.contentUri, observer);
  }
}
