/*
 * Runs when the user confirms moving a cart item. It starts a background thread that saves the
 * item as a product, posts a snapshot event on the bus, removes the item from the shared cart and
 * records the removal for analytics.
 */
package coda.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;

import coda.CodaEventBus;
import coda.ShoppingCart;
import coda.analytics.requests.SaveProductSnapshotEvent;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.list.SaveProductTask;
import coda.model.CartItem;
import coda.model.Product;

/**
 * Moves a cart item to the wish list
 */
final class MoveToWishlistListener implements DialogInterface.OnClickListener {

    final CartItemAdapter owner;

    final Context context;

    final CartItem item;

    MoveToWishlistListener(CartItemAdapter owner, Context context, CartItem item) {
        this.owner = owner;
        this.context = context;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null item skips saving and removal, but the removal is still tracked below.
        if (item != null) {
            ContentResolver contentResolver = context.getContentResolver();

            // Built from the item's summary fields. A null result skips only the background save.
            Product product = Product.fromSummary(item);

            // The background save needs both a resolver and a product. The snapshot event below is
            // posted either way, with its own Product built from the item.
            if (contentResolver != null && product != null) {
                // save the product in the background
                Thread thread = new Thread(new SaveProductTask(contentResolver, product));
                // The thread is not joined, so the cart removal below can run before the save has
                // finished.
                thread.start();
            }

            CodaEventBus.getInstance().post(new SaveProductSnapshotEvent(Product.fromSummary(item)));

            // Removed only after the product has been read from the item for saving.
            ShoppingCart.getInstance().removeItem(item);
        }

        // The cart id is read after removeItem, from the same shared cart. With a null item the
        // event carries only that id and the screen name.
        EventTracker.track(EventFactory.removeFromCartEvent(ShoppingCart.getInstance().cartId, this.item, "Shopping cart screen"));
    }
}
