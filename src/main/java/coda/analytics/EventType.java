/*
 * The constant names are the text that gets logged. toString returns name(), so an
 * AnalyticsEvent's activityType param, built from toString, and its eventName, built from name(),
 * hold the same string. Renaming a constant therefore changes the values written out for it. Most
 * constants come in pairs: a load or submit step and its finished or loaded result.
 */
package coda.analytics;

/**
 * All event types that can be logged
 */
public enum EventType {
    load_user,
    load_presets,

    user_loaded,
    presets_loaded,

    load_sparta_data,
    sparta_data_loaded,

    update_user_source,

    facebook_login,
    facebook_signup,

    google_login,
    google_signup,

    login_fail,
    login_submitted,
    login_success,

    signup_completed,
    signup_completed_user_exists,
    signup_submitted,
    signup_update_user_details,

    get_categories,
    get_categories_completed,

    load_trending,
    load_category,
    trending_products_loaded,

    load_cart,
    cart_loaded,

    save_product,
    add_to_cart,
    add_to_cart_success,

    remove_from_cart,
    load_product_data,
    loaded_product_data,

    load_product_reviews,
    loaded_product_reviews,

    payment_customer_token_created,
    payment_method_token_creation_failed,
    tokenize_credit_card,
    payment_method_token_posted,
    post_token_to_server,
    payment_failure,

    api_error,
    server_error,

    unauthorized_response,

    confirm_order,
    order_submitted,
    cart_clear_after_payment,
    payment_success,

    gcm_device_registered,
    register_for_gcm,

    network_error,
    show_error_dialog,

    scripting_error,
    general,

    deep_link_loaded,
    push_clicked,

    load_landing_screen_products,
    landing_screen_products_loaded,

    sparta_data_skipped,

    missing_landing_screen,

    side_menu_open,
    side_menu_close,

    splash_login_tapped,
    splash_signup_tapped,

    load_wish_list,
    load_order_history,
    order_history_loaded,

    view_product_images,

    apply_promo_code,
    promo_code_submitted,

    payment_remove_coupon,
    payment_remove_coupon_finished,

    search_products,

    edit_shipping_address,

    invalidate_expired;

    /**
     * Declared final, so no constant with its own body can make its logged text differ from its
     * name.
     */
    @Override
    public final String toString() {
        return this.name();
    }
}
