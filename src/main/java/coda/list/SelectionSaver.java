package coda.list;

import android.content.ContentResolver;
import android.content.Context;

import coda.CodaEventBus;
import coda.ShoppingCart;
import coda.analytics.requests.UnsaveProductEvent;
import coda.model.Product;

/**
 * Puts a product into the shopping cart. A null product does nothing.
 */
public final class SelectionSaver {
    public static void saveSelection(final Context context, final Product product, final int count) {
        if (product != null) {
            ContentResolver resolver = context.getContentResolver();
            if (product != null) {
                // A product already stored is removed on a separate thread before the unsave event
                // is posted and the count is added to the cart.
                if (WishlistQueries.contains(resolver, product)) {
                    if (resolver != null && product != null) {
                        new Thread(new RemoveProductTask(resolver, product))
                                .start();
                    }
                }
                CodaEventBus.getInstance().post(new UnsaveProductEvent(product));
                ShoppingCart.getInstance().addItem(product, count);
            }
        }
    }
}
