/*
 * Product-list adapter for the saved-products screen, with an optional undo bar. Opening a product
 * and the add-to-cart quick view work as on the main screen. Unsaving a product also removes its
 * row and shows the undo bar, and onUndo adds the product back and saves it again. onProductClick
 * stores the selection through SelectionSaver instead of adding it to the cart singleton.
 */
package coda.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import coda.R;
import coda.ShoppingCart;
import coda.CodaEventBus;
import coda.analytics.requests.UnsaveProductEvent;
import coda.analytics.requests.SaveProductSnapshotEvent;
import coda.callback.RefreshListener;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.list.WishlistQueries;
import coda.list.SelectionSaver;
import coda.list.UndoBar;
import coda.list.UndoListener;
import coda.model.Product;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;
import coda.navigation.RouteName;
import coda.navigation.Router;

import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;

public final class SavedProductsAdapter extends ProductListAdapter implements UndoListener {
    private Context context;
    private RefreshListener cartCallback;
    private UndoBar undoBar;

    private AppEventsLogger eventLogger;
    private String screenName = "Saved products screen";

    /**
     * undoBar and refresh may each be null. Without an undo bar, nothing is shown on removal.
     * Without refresh, onProductClick routes to the cart.
     */
    public SavedProductsAdapter(Context context, UndoBar undoBar, RefreshListener refresh) {
        this.context = context;
        this.cartCallback = refresh;
        this.undoBar = undoBar;

        // Registers this adapter as the bar's listener so that onUndo is called. With null
        // undo bar, nothing is registered.
        if (this.undoBar != null) {
            this.undoBar.listener = this;
        }

        eventLogger = AppEventsLogger.newLogger(context);
    }

    @Override
    public final void openProduct(int position) {
        @SuppressWarnings("unchecked") Product product = (Product) getItem(position);

        Route route = new Route(RouteName.product).putBreadCrumb(screenName);
        route.putAttribute(RouteAttribute.id, product.id);
        route.putAttribute(RouteAttribute.clickSource, "in_app");
        Router.getInstance().routeRequest(route);

        logEvent(screenName);
    }

    @Override
    protected final void onAddToCart(ProductViewHolder holder, int position) {
        @SuppressWarnings("unchecked") Product product = (Product) getItem(position);
        createQuickViewDialog(holder.itemView.getContext(), product).show();
    }

    @Override
    protected final void onWishlistToggle(ProductViewHolder holder, int position) {
        @SuppressWarnings("unchecked") Product product = (Product) getItem(position);
        boolean newWishlistState = !wishlistIds.contains(product.id);

        if (newWishlistState) {
            addAll(product);
            notifyDataSetChanged();

            wishlistIds.add(product.id);

            WishlistQueries.saveProduct(holder.productCard.getContext(), product, wishlistObserver);
            CodaEventBus.getInstance().post(new SaveProductSnapshotEvent(product));
            logEvent("fb_mobile_add_to_wishlist");

            EventTracker.track(EventFactory.saveProductEvent(product, screenName));
        } else {
            // Removes the row at its bound position. The row comes out of filteredItems (the
            // full-list snapshot) once a filter has run, and out of items otherwise. A negative or
            // out-of-range position removes nothing, but the unsave steps below still run.
            if (position >= 0) {
                if (filteredItems != null) {
                    if (position < filteredItems.size()) {
                        filteredItems.remove(position);
                    }
                } else if (position < items.size()) {
                    items.remove(position);
                }
            }

            notifyDataSetChanged();

            wishlistIds.remove(product.id);

            WishlistQueries.removeProduct(holder.productCard.getContext(), product, wishlistObserver);
            CodaEventBus.getInstance().post(new UnsaveProductEvent(product));
            logEvent("fb_mobile_removed_from_wishlist");

            EventTracker.track(EventFactory.unsaveProductEvent(product, screenName));

            // Show the undo bar for the removed product, when the adapter was given one
            if (undoBar != null) {
                // Stores the removed product on the bar as pendingItem.
                undoBar.pendingItem = product;
                undoBar.pendingMessage = null;
                if (!TextUtils.isEmpty(undoBar.pendingMessage)) {
                    undoBar.messageView.setText(undoBar.pendingMessage);
                }
                // Cancels any hide already scheduled, so a second removal restarts the hide delay
                // instead of being cut short by the first one.
                undoBar.handler.removeCallbacks(undoBar.hideRunnable);
                undoBar.handler.postDelayed(undoBar.hideRunnable, undoBar.view.getResources().getInteger(R.integer.undo_bar_hide_delay));
                undoBar.view.setVisibility(View.VISIBLE);
                // Stops any running animation, then fades the bar in to full opacity at its
                // resting position. The null listener drops any end listener left over from an
                // earlier animation.
                undoBar.animator.cancel();
                undoBar.animator.alpha(1.0F).translationY(0.0F)
                        .setDuration(undoBar.view.getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .setListener(null);
            }
        }

        holder.wishlistLabel.setText(newWishlistState ? R.string.saved : R.string.save);
        holder.wishlistIcon.setImageResource(newWishlistState ? R.drawable.ic_wishlist_remove : R.drawable.ic_wishlist_add);
    }

    @Override
    public final void onProductClick(Context context, Product product, int quantity) {
        // Saves the product and quantity through SelectionSaver, yet the add-to-cart events below
        // are still sent with the cart singleton's id.
        SelectionSaver.saveSelection(context, product, quantity);

        if (cartCallback != null) {
            cartCallback.onRefreshStarted();
        } else {
            Router.getInstance().routeRequest(new Route(RouteName.cart).putBreadCrumb(screenName));
        }

        EventTracker.track(EventFactory.addToCartEvent(ShoppingCart.getInstance().cartId, product, screenName));

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.format("%s", product.id));
        // Uses the first category id, or the literal text "null" when there is none.
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, product.getCategoryIds().size() > 0 ? product.getCategoryIds().get(0) : "null");
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, product.currency);

        eventLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, product.priceAmount, params);
    }

    private void logEvent(String eventName) {
        eventLogger.logEvent(eventName);
    }

    @Override
    public final void onUndo(Product product) {
        // A null product adds and saves nothing, but the list is still refreshed.
        if (product != null) {
            // Adds the product back through addAll and saves it again, sending the same bus,
            // logger and tracker events as a save click.
            addAll(product);

            wishlistIds.add(product.id);

            WishlistQueries.saveProduct(context, product, wishlistObserver);
            CodaEventBus.getInstance().post(new SaveProductSnapshotEvent(product));

            logEvent("fb_mobile_add_to_wishlist");

            EventTracker.track(EventFactory.saveProductEvent(product, screenName));
        }

        notifyDataSetChanged();
    }
}
