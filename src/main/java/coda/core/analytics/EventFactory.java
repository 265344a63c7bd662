/*
 * Static builders for the app's analytics events. Each one creates an AnalyticsEvent of a single
 * type and fills it through putParam under fixed names, so every caller reports the same keys.
 * Product and cart events share two private helpers, productEvent and cartEvent, which set the
 * common parameters, and the public methods then add extras such as the cart id. Some values come
 * from TrackingHelper: the category and badge labels and the last cart source.
 */
package coda.core.analytics;

import coda.ShoppingCart;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.payment.OrderSummary;
import coda.model.CartItem;
import coda.model.Product;

/**
 * Builds the analytics events that several places send, with the same parameter names used
 * across the app ("Order ID", "Product ID", "Done on", ...).
 */
public final class EventFactory {

    private EventFactory() {
    }

    public static AnalyticsEvent loadUserDataEvent() {
        return new AnalyticsEvent(AnalyticsEventType.load_user_data);
    }

    public static AnalyticsEvent loadedUserDataEvent() {
        return new AnalyticsEvent(AnalyticsEventType.loaded_user_data);
    }

    public static AnalyticsEvent getCategoriesEvent() {
        return new AnalyticsEvent(AnalyticsEventType.get_categories);
    }

    public static AnalyticsEvent getCategoriesCompletedEvent() {
        return new AnalyticsEvent(AnalyticsEventType.get_categories_completed);
    }

    public static AnalyticsEvent getProductsEvent(String categoryName) {
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.get_products);
        event.putParam("Category", categoryName);
        return event;
    }

    /**
     * Pairs with getProductsEvent, adding the number of products loaded for the same category.
     */
    public static AnalyticsEvent getProductsCompletedEvent(String categoryName, int productCount) {
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.get_products_completed);
        event.putParam("Category", categoryName);
        event.putParam("Product count", productCount);
        return event;
    }

    /**
     * @param action "Login" or "Signup"
     */
    public static AnalyticsEvent signupLoginCompletedEvent(String action) {
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.signup_login_completed);
        event.putParam("Action", action);
        return event;
    }

    public static AnalyticsEvent registeredToGcmEvent() {
        return new AnalyticsEvent(AnalyticsEventType.registered_to_gcm);
    }

    public static AnalyticsEvent errorApiEvent() {
        return new AnalyticsEvent(AnalyticsEventType.error_api);
    }

    /**
     * @param title what the dialog was shown for
     */
    public static AnalyticsEvent showErrorDialogEvent(String title) {
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.show_error_dialog);
        event.putParam("Error", title);
        return event;
    }

    /**
     * Save and unsave differ only in their type. Both carry the product's category, id, price,
     * merchant, badge and where the action happened.
     */
    public static AnalyticsEvent saveProductEvent(Product product, String doneOn) {
        return productEvent(AnalyticsEventType.save_product, product, doneOn);
    }

    public static AnalyticsEvent unsaveProductEvent(Product product, String doneOn) {
        return productEvent(AnalyticsEventType.unsave_product, product, doneOn);
    }

    /**
     * The cart id is added after the shared product parameters, under Order ID.
     */
    public static AnalyticsEvent addToCartEvent(int cartId, Product product, String doneOn) {
        AnalyticsEvent event = productEvent(AnalyticsEventType.add_to_cart, product, doneOn);
        event.putParam("Order ID", cartId);
        return event;
    }

    /**
     * The item may be null; the event then has only the order and where it was done.
     */
    public static AnalyticsEvent removeFromCartEvent(int cartId, CartItem item, String doneOn) {
        // Reads the CartItem's own fields instead of going through productEvent, so no category or
        // badge label is reported.
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.remove_from_cart);
        event.putParam("Order ID", cartId);
        if (item != null) {
            event.putParam("Product ID", item.productId);
            event.putParam("Price", item.priceAmount);
            event.putParam("Merchant", item.merchantId);
            event.putParam("Quantity", item.quantity);
        }
        // Done on is added whether or not there is an item, after any item fields.
        event.putParam("Done on", doneOn);
        return event;
    }

    /**
     * The screen view and the pop-up view carry the same cart parameters and differ only in their
     * type.
     */
    public static AnalyticsEvent viewCartEvent(ShoppingCart cart, String navigatedFrom) {
        return cartEvent(AnalyticsEventType.view_cart_screen, cart, "Navigated from", navigatedFrom);
    }

    public static AnalyticsEvent viewCartPopupEvent(ShoppingCart cart, String navigatedFrom) {
        return cartEvent(AnalyticsEventType.view_cart_popup_screen, cart, "Navigated from", navigatedFrom);
    }

    /**
     * Also reports whether the cart was last shown in the pop-up or on the cart screen.
     */
    public static AnalyticsEvent proceedCheckoutEvent(ShoppingCart cart, String doneOn) {
        AnalyticsEvent event = cartEvent(AnalyticsEventType.proceed_checkout, cart, "Done on", doneOn);
        // cartFromPopup is set through TrackingHelper.setCartSource. Until that is called it is
        // false, so the event reports Shopping cart screen.
        event.putParam("Cart source", TrackingHelper.cartFromPopup ? "Cart pop-up" : "Shopping cart screen");
        return event;
    }

    public static AnalyticsEvent paypalSelectedEvent(ShoppingCart cart, String doneOn) {
        return cartEvent(AnalyticsEventType.paypal_selected, cart, "Done on", doneOn);
    }

    /**
     * @param detail which detail is edited, such as "Billing details"
     */
    public static AnalyticsEvent editDetailEvent(int cartId, String detail, String doneOn) {
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.edit_detail);
        event.putParam("Order ID", cartId);
        event.putParam("Detail", detail);
        event.putParam("Done on", doneOn);
        return event;
    }

    /**
     * Unlike the cart events, every value comes from the summary passed in and none from the
     * shared cart.
     */
    public static AnalyticsEvent thankYouScreenEvent(OrderSummary summary) {
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_screen_thank_you);
        event.putParam("Order ID", summary.orderNumber);
        event.putParam("Transaction ID", summary.transactionId);
        event.putParam("Product count", summary.itemCount);
        event.putParam("Order quantity", summary.itemQuantity);
        event.putParam("Subtotal", summary.subtotal);
        event.putParam("Order price", summary.grandTotal);
        event.putParam("Currency", summary.categoryId);
        return event;
    }

    /**
     * The product must not be null, because its fields are read directly. Example: a Hot product
     * in categories 3 and 7 gets Category "3,7" and Badge "Hot".
     */
    private static AnalyticsEvent productEvent(AnalyticsEventType type, Product product, String doneOn) {
        AnalyticsEvent event = new AnalyticsEvent(type);
        event.putParam("Category", TrackingHelper.getCategoryLabel(product));
        event.putParam("Product ID", product.id);
        event.putParam("Price", product.priceAmount);
        event.putParam("Merchant", product.merchantId);
        event.putParam("Badge", TrackingHelper.getBadgeLabel(product));
        event.putParam("Done on", doneOn);
        return event;
    }

    /**
     * sourceKey lets one helper write Navigated from for view events and Done on for actions. The
     * counts come from the cart's getItemCount and getTotalQuantity.
     */
    private static AnalyticsEvent cartEvent(AnalyticsEventType type, ShoppingCart cart, String sourceKey, String source) {
        AnalyticsEvent event = new AnalyticsEvent(type);
        event.putParam("Order ID", cart.cartId);
        event.putParam("Product count", cart.getItemCount());
        event.putParam("Order quantity", cart.getTotalQuantity());
        event.putParam("Order price", cart.priceAmount);
        event.putParam(sourceKey, source);
        return event;
    }
}
