/*
 * Static helpers over the wish-list content URI. count, contains, productIds and products query
 * through a ContentResolver on the calling thread, and each closes its cursor in a finally block.
 * removeProduct and saveProduct hand their writes to new threads through runnables. Rows are
 * turned back into Product objects by the Product(Cursor) constructor.
 */
package coda.list;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;

import coda.data.WishListContract;
import coda.model.Product;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WishlistQueries {

  /**
   * Counts every wish-list row. The cursor is closed even if getCount throws.
   */
  public static int count(ContentResolver resolver) {
    // Starts as null so the finally block can tell whether the query produced a cursor.
    Cursor cursor = null;
    try {
      cursor = resolver.query(WishListContract.contentUri, null, null, null, null);
      return cursor.getCount();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * A null resolver or product returns false instead of throwing.
   */
  public static boolean contains(ContentResolver resolver, Product product) {
    if (resolver == null || product == null) {
      return false;
    }
    Cursor cursor = null;
    try {
      // The id is bound as a selection argument and is not concatenated into the SQL.
      String selection = "product_id= ?";
      // Selection arguments are strings, so the int id is turned into text: id 42 binds as "42".
      String id = String.valueOf(product.id);
      cursor = resolver.query(WishListContract.contentUri, null, selection, new String[] { id }, null);
      // Any match returns true, and duplicate rows still return true.
      return cursor.getCount() > 0;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Duplicate product ids collapse in the set. An empty table gives an empty set.
   */
  public static Set<Integer> productIds(ContentResolver resolver) {
    Set<Integer> idSet = new HashSet<>();
    Cursor cursor = null;
    try {
      cursor = resolver.query(WishListContract.contentUri, null, null, null, null);
      // moveToFirst is false on an empty cursor, so the do-while body is skipped.
      if (cursor.moveToFirst()) {
        do {
          // Each row is rebuilt as a full Product only to read its id.
          idSet.add(new Product(cursor).id);
        } while (cursor.moveToNext());
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return idSet;
  }

  public static List<Product> products(ContentResolver resolver) {
    List<Product> products = new ArrayList<>();
    Cursor cursor = null;
    try {
      // ReplaceWishlistRunnable inserts in reverse. If _id rises with each insert, a list written
      // there reads back in its original order.
      cursor = resolver.query(WishListContract.contentUri, null, null, null, "_id DESC");
      if (cursor.moveToFirst()) {
        do {
          products.add(new Product(cursor));
        } while (cursor.moveToNext());
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return products;
  }

  /**
   * A null context or product is ignored. Otherwise the delete runs on a new thread, so this
   * returns before it finishes.
   */
  public static void removeProduct(Context context, Product product, ContentObserver contentObserver) {
    if (context == null || product == null) {
      return;
    }
    // Each call starts its own thread, so two quick calls for the same product can finish in
    // either order.
    new Thread(new RemoveProductRunnable(context, product, contentObserver)).start();
  }

  /**
   * A null context or product is ignored. Otherwise the insert or update runs on a new thread, so
   * this returns before it finishes.
   */
  public static void saveProduct(Context context, Product product, ContentObserver contentObserver) {
    if (context == null || product == null) {
      return;
    }
    // Same threading as removeProduct; a save and a remove of one product are not ordered against
    // each other.
    new Thread(new SaveProductRunnable(context, product, contentObserver)).start();
  }
}
