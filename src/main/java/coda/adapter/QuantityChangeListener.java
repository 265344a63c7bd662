/*
 * Reacts to a quantity spinner selection. It reads the CartItem stored as the spinner's tag and
 * turns the chosen position into a quantity. It writes that quantity to the matching item in the
 * ShoppingCart singleton, posts a RemoveItemEvent with the item id and the new quantity, and
 * tracks a cart_quantity_change analytics event.
 */
package coda.adapter;

import android.view.View;
import android.widget.AdapterView;

import coda.ShoppingCart;
import coda.event.cart.RemoveItemEvent;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.core.analytics.EventTracker;
import coda.model.CartItem;

/**
 * Change quantity of an item
 */
final class QuantityChangeListener implements AdapterView.OnItemSelectedListener {

    final CartItemAdapter owner;

    QuantityChangeListener(CartItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's tag must be the CartItem it controls, or this cast fails.
        CartItem tag = (CartItem) parent.getTag();

        // nothing to do when the selection already matches the current quantity
        if (id == tag.quantity - 1)
            return;

        // Positions start at 0 and quantities at 1, so position 2 means quantity 3. The early
        // return above compares the item id with quantity - 1, which matches the position when the
        // spinner's adapter uses positions as ids.
        int newQuantity = position + 1;

        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        // Items are matched by id; only the first match is updated, then the method returns, and
        // with no match nothing is posted or tracked.
        for (CartItem cartItem : shoppingCart.items)
            if (cartItem.id == tag.id) {
                cartItem.quantity = newQuantity;

                // The event is posted after the quantity is written, so it carries the new
                // quantity.
                shoppingCart.eventBus.post(new RemoveItemEvent(cartItem.id, cartItem.quantity));

                AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.cart_quantity_change);
                event.putParam("Order ID", shoppingCart.cartId);
                event.putParam("Product ID", tag.productId);
                // Analytics values come from the spinner's tag object, not from the cart item just
                // updated.
                event.putParam("Price", tag.priceAmount);
                event.putParam("Merchant", tag.merchantId);
                EventTracker.track(event);
                return;
            }
    }
}
