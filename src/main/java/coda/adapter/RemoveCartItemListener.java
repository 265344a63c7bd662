/*
 * Dialog button handler that removes the item given at construction from the ShoppingCart
 * singleton. It then tracks a remove-from-cart analytics event with the cart id and the screen
 * name "Shopping cart screen". It ignores which button was pressed, so any button it is set on
 * removes the item.
 */
package coda.adapter;

import android.content.DialogInterface;

import coda.ShoppingCart;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.model.CartItem;

/**
 * Remove a cart item
 */
final class RemoveCartItemListener implements DialogInterface.OnClickListener {

    final CartItemAdapter owner;

    final CartItem item;

    RemoveCartItemListener(CartItemAdapter owner, CartItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        shoppingCart.removeItem(item);

        // The cart id is read after the removal.
        EventTracker.track(EventFactory.removeFromCartEvent(ShoppingCart.getInstance().cartId, item, "Shopping cart screen"));
    }
}
