/*
 * Lists the analytics event kinds, each paired with the readable label that AnalyticsEvent.getName
 * reports in place of the constant's name. Every constant shown here has a non-empty label, so
 * none of them reach the name() fallback in getName.
 */
package coda.event.analytics;

/**
 * List of types of events to track using the analytics service.
 */
public enum AnalyticsEventType {

	/**
	 * Renaming a constant does not change the reported name, since getName returns the label, not
	 * the identifier.
	 */
	install("Install"),
	app_load("App load"),
	/**
	 * Start and completion events pair up by label, with the completion label adding " -
	 * Successfully", as in app_load and app_loaded_successfully.
	 */
	app_loaded_successfully("App load - Successfully"),
	view_splash_screen("View splash screen"),
	view_login_screen("View login screen"),
	view_signup_screen("View signup screen"),
	view_product_screen("View product screen"),
	view_cart_screen("View cart screen"),
	view_cart_popup_screen("View cart pop-up"),
	view_main_screen("View main screen"),
	view_more_screen("View more screen"),
	view_customer_support_screen("View customer support screen"), view_wish_list_screen("View saved products screen"),
	view_terms_screen("View terms of use"),
	view_privacy_policy_screen("View privacy policy"),
	view_return_policy_screen("View return policy"),
	view_credit_licenses_screen("View Credits & Licenses"),
	view_order_history_screen("View order history screen"),
	share_product("Share product"),
	save_product("Save product"),
	unsave_product("Unsave product"),
	/**
	 * The "zz_" prefix is part of the label and so part of the reported name.
	 */
	load_user_data("zz_Load user data & presets"),
	loaded_user_data("zz_Load user data & presets - Successfully"),
	load_sparta_data("Request to load sparta data"),
	loaded_sparta_data("Got sparta data successfully"),
	get_categories("zz_Get categories"),
	get_categories_completed("zz_Get categories - Successfully"),
	get_products("zz_Get products"),
	get_products_completed("zz_Get products - Successfully"),
	signup_login_completed("Signup/login"),
	/**
	 * Its label differs from signup_login_completed's, so the two are reported as separate events.
	 */
	signup_login_completed2("signup2/login2"),
	add_to_cart("Add to cart"),
	remove_from_cart("Remove from cart"),
	add_to_cart_success("zz_Add to cart - Successfully"),
	load_product_data("zz_Load product data"),
	loaded_product_data("zz_Load product data - Successfully"),
	load_product_reviews("zz_Load product reviews"),
	loaded_product_reviews("zz_Load product reviews - Successfully"),
	proceed_checkout("Proceed to checkout"),
	network_error("zz_Error - Network"),
	show_error_dialog("zz_Error - Dialog shown"),
	load_cart("zz_Load cart"), cart_loaded("zz_Load cart - Successfully"),
	cart_quantity_change("Quantity change"),
	/**
	 * payment_method_add and add_payment_method carry the same label, so getName returns "Add
	 * payment method" for both.
	 */
	payment_method_add("Add payment method"),
	payment_method_added("Payment method added"),
	view_payment_screen("View payment selection screen"),
	add_payment_method("Add payment method"),
	view_add_payment_screen("View add payment screen"),
	payment_method_selected("Payment method selected"),
	payment_token_created("zz_Payment token created"),
	payment_token_sent("zz_Payment token sent"),
	payment_error("zz_Error - Payment"),
	payment_error_screen("zz_Error - Payment screen"),
	view_address_screen("View address screen"), error_address_screen("zz_Error - Address screen"),
	error_unauthorized("zz_Error - Unauthorized response"),
	error_api("zz_Error - API"),
	view_order_review_screen("View order review screen"),
	place_order("Place order"),
	paypal_selected("PayPal selected"),
	order_submitted("zz_Place order - Successfully"),
	cart_clear_after_payment("zz_Cart cleared"),
	review_order_screen_change_address("Order review - Change address"),
	review_order_screen_change_payment("Order review - Change payment"),
	review_order_screen_error("zz_Error - Order review screen"),
	view_screen_thank_you("View thank you screen"),
	view_order_screen("View order screen"),
	view_order_screen_contact_support("Order screen - Contact support"),
	view_order_screen_new_chat("Order screen - New chat"),
	logout("Logout"),
	side_menu_opened("Open menu"),
	side_menu_closed("Close menu"), registered_to_gcm("Registered to GCM"),
	push_delivered("zz_Push Delivered"), payment_done("zz_Payment done - Successfully"),
	view_search("View Search"), view_search_result("View Search Results"),
	coupon_submitted("Coupon submitted"), coupon_removed("Coupon removed"),
	/**
	 * The semicolon ends the constant list, so new constants go before it, each with its own
	 * label.
	 */
	edit_detail("Edit detail");

	/**
	 * Package-private so that AnalyticsEvent can read it directly.
	 */
	final String label;

	/**
	 * 
	 * @param label label for the event
	 */
	AnalyticsEventType(String label) {
		// Stored as given, with no check.
		this.label = label;
	}
}
