/*
 * Writes a product into the wish list as an upsert. It queries the product's id URI, inserts when
 * no row comes back and otherwise updates that row. It then notifies the list URI, skipping the
 * given observer unless that observer accepts self-changes.
 */
package coda.list;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import coda.data.WishListContract;
import coda.model.Product;

final class SaveProductRunnable implements Runnable {

  final Product product;
  final Context context;
  final ContentObserver observer;
  ContentResolver resolver;

  SaveProductRunnable(Context context, Product product, ContentObserver observer) {
    this.context = context;
    this.product = product;
    this.observer = observer;
    this.resolver = this.context.getContentResolver();
  }

  @Override public final void run() {
    Cursor exists = resolver.query(WishListContract.uriForId(product.id), null, null, null, null);
    // The cursor serves only as an existence check: its row count alone picks insert or update.
    if (exists.getCount() == 0) {
      resolver.insert(WishListContract.contentUri, product.toContentValues());
    } else {
      resolver.update(WishListContract.uriForId(product.id), product.toContentValues(), null, null);
    }
    exists.close();
    resolver.notifyChange(WishListContract.contentUri, observer);
  }
}
