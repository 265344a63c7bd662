/*
 * Product-list adapter for the main screen. A card click routes to the product page, and an
 * add-to-cart click opens a quick-view selection dialog. A wishlist click flips the product's id
 * in the inherited wishlistIds set, stores the change through WishlistQueries, and reports it to
 * the event bus, the tracker and the Facebook app-events logger. onProductClick adds the chosen
 * quantity to the cart singleton and then notifies the refresh callback or routes to the cart.
 * screenName supplies the route breadcrumbs and the screen label in tracked events.
 */
package coda.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import coda.R;
import coda.ShoppingCart;
import coda.CodaEventBus;
import coda.analytics.requests.UnsaveProductEvent;
import coda.analytics.requests.SaveProductSnapshotEvent;
import coda.callback.RefreshListener;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.list.WishlistQueries;
import coda.model.Product;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;
import coda.navigation.RouteName;
import coda.navigation.Router;

import com.facebook.AppEventsConstants;
import com.facebook.AppEventsLogger;

public class MainProductAdapter extends ProductListAdapter {
    private Context context;
    private RefreshListener cartCallback;

    private AppEventsLogger eventLogger;
    /**
     * Public and mutable; openProduct also logs it as the event name.
     */
    public String screenName = "Main screen";

    /**
     * refresh may be null; in that case onProductClick routes to the cart instead of notifying it.
     */
    public MainProductAdapter(Context context, RefreshListener refresh) {
        eventLogger = AppEventsLogger.newLogger(context);
        this.context = context;
        this.cartCallback = refresh;
    }

    public MainProductAdapter(Context context) {
        this(context, null);
    }

    @Override
    public void openProduct(int position) {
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
        // The dialog is given this adapter, which implements ProductClickListener.
        createQuickViewDialog(holder.itemView.getContext(), product).show();
    }

    @Override
    protected final void onWishlistToggle(ProductViewHolder holder, int position) {
        @SuppressWarnings("unchecked") Product product = (Product) getItem(position);

        // The new state is the opposite of whether the id is in the set now. The set changes
        // before the persistence calls, so any later bind shows the new state.
        boolean newWishlistState = !wishlistIds.contains(product.id);

        if (newWishlistState) {
            wishlistIds.add(product.id);

            WishlistQueries.saveProduct(holder.productCard.getContext(), product, wishlistObserver);
            CodaEventBus.getInstance().post(new SaveProductSnapshotEvent(product));
            logEvent("fb_mobile_add_to_wishlist");

            EventTracker.track(EventFactory.saveProductEvent(product, screenName));
            Toast.makeText(context, context.getString(R.string.wishlist_msg_saved), Toast.LENGTH_SHORT).show();
        } else {
            wishlistIds.remove(product.id);

            WishlistQueries.removeProduct(holder.productCard.getContext(), product, wishlistObserver);
            CodaEventBus.getInstance().post(new UnsaveProductEvent(product));
            logEvent("fb_mobile_removed_from_wishlist");

            EventTracker.track(EventFactory.unsaveProductEvent(product, screenName));
            Toast.makeText(context, context.getString(R.string.wishlist_msg_deleted), Toast.LENGTH_SHORT).show();
        }

        // Updates the clicked card directly instead of rebinding the list.
        holder.wishlistLabel.setText(newWishlistState ? R.string.saved : R.string.save);
        holder.wishlistIcon.setImageResource(newWishlistState ? R.drawable.ic_wishlist_remove : R.drawable.ic_wishlist_add);
    }

    @Override
    public void onProductClick(Context context, Product product, int quantity) {
        // Adds to the shared cart singleton. With a refresh callback it is notified; otherwise the
        // user is routed to the cart screen.
        ShoppingCart.getInstance().addItem(product, quantity);

        if (cartCallback != null) {
            cartCallback.onRefreshStarted();
        } else {
            Router.getInstance().routeRequest(new Route(RouteName.cart).putBreadCrumb(screenName));
        }

        // The cart id is read after addItem has run.
        EventTracker.track(EventFactory.addToCartEvent(ShoppingCart.getInstance().cartId, product, screenName));
        logAddToCart(product);
    }

    protected final void logEvent(String eventName) {
        eventLogger.logEvent(eventName);
    }

    public final void logAddToCart(Product product) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.format("%s", product.id));
        // The content type is the first category id, or the literal text "null" when the product
        // has none.
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, product.getCategoryIds().size() > 0 ? product.getCategoryIds().get(0) : "null");
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, product.currency);

        // Sends one added-to-cart event, with priceAmount as its value and the id, category and
        // currency as parameters.
        eventLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, product.priceAmount, params);
    }
}
