/*
 * Names of navigation destinations, used as a route URI's authority. fromString maps a host back
 * to a constant, giving null instead of throwing for empty or unknown text.
 */
package coda.navigation;

import android.text.TextUtils;

public enum RouteName {
    start,
    home,
    category,
    virgin,
    product,
    cart,
    no_network,
    server_error,
    server_unreachable,
    cart_empty,
    wish_list_empty,
    catalog_error,
    web,
    about,
    support,
    contact,
    feedback,
    forum,
    signup,
    signup_update_details,
    login,
    credit_card_screen,
    shipping_address_screen,
    review_order,
    payment_method_screen,
    payment_billing_address_screen,
    landing_screen,
    wish_list,
    tabbed,
    order_history,
    order_details,
    logout,
    quit,
    confirm,
    terms,
    privacy,
    shipping,
    notification,
    intent,
    credits,
    returns,
    view_product_images,
    login_signup,
    search_products,
    payment__thank_you,
    debug;

    /**
     * Lowercases the input before valueOf, so "HOME" gives home, which works because every
     * constant is lowercase. Null, empty or unmatched text returns null.
     */
    public static RouteName fromString(String routeName) {
        RouteName routeNameResult = null;
        if (!TextUtils.isEmpty(routeName)) {
            try {
                routeNameResult = RouteName.valueOf(routeName.toLowerCase());
            } catch (IllegalArgumentException ignore) {
            }
        }
        return routeNameResult;
    }
}
