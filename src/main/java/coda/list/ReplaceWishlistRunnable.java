/*
 * Replaces the whole wish-list table with a given product list in one content-provider batch: a
 * delete of every row, then one insert per product, then a change notice on the wish-list URI. All
 * the work happens in run, so callers can hand it to a thread.
 */
package coda.list;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.ContentObserver;
import android.os.RemoteException;

import coda.data.WishListContract;
import coda.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ReplaceWishlistRunnable implements Runnable {

  /**
   * Raw list. Every element must be a Product, or run throws ClassCastException.
   */
  final List products;
  final Context context;
  final ContentObserver observer;
  /**
   * Taken once from the context, in the constructor.
   */
  ContentResolver resolver;

  public ReplaceWishlistRunnable(Context context, List products) {
    this.context = context;
    this.products = products;
    // Always null, so notifyChange is given no originating observer.
    this.observer = null;
    this.resolver = this.context.getContentResolver();
  }

  @Override public final void run() {
    ArrayList<ContentProviderOperation> operations = new ArrayList<>();
    // Reverses the caller's list in place, so the caller sees its order changed.
    Collections.reverse(products);
    // Delete-all comes first, so the table ends holding only these products. An empty list just
    // clears it.
    operations.add(ContentProviderOperation.newDelete(WishListContract.contentUri).build());
    // Inserts follow the reversed list: for [A, B, C] the batch is delete, then insert C, B, A.
    Iterator it = this.products.iterator();
    while (it.hasNext()) {
      Product product = (Product) it.next();
      operations.add(ContentProviderOperation.newInsert(WishListContract.contentUri)
          .withValues(product.toContentValues()).build());
    }
    try {
      // Batch failures are printed and swallowed. Observers are still notified afterwards.
      resolver.applyBatch("net.zalrario", operations);
    } catch (RemoteException | OperationApplicationException e) {
      e.printStackTrace();
    }
    resolver.notifyChange(WishListContract.contentUri, observer);
  }
}
