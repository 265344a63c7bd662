/*
 * Keeps the signed-in user's saved payment methods and shipping address in SharedPreferences and
 * picks the next checkout screen. A lazily created singleton holds the payments list, which
 * loadPayments fills from the user's tokens, preferring saved JSON copies. getDefaultPayment and
 * setDefaultPaymentId choose one payment by a stored id. Static helpers read and write the
 * shipping.* keys and the PayPal and payment-present flags, and startCheckout reads these to route
 * to the shipping, review or payment-method screen. startPayPalCheckout builds a sale payment from
 * the cart total and launches the PayPal SDK activity.
 */
package coda.core.payment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import coda.CodaApplication;
import coda.PaymentSettings;
import coda.R;
import coda.ShoppingCart;
import coda.core.analytics.TrackingHelper;
import coda.model.PaymentMethodToken;
import coda.model.User;
import coda.navigation.Route;
import coda.navigation.RouteName;
import coda.navigation.Router;

import com.google.gson.Gson;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class PaymentManager {

    private static PaymentManager instance;

    /**
     * The same Gson instance writes SavedPaymentMethod JSON in savePayment and reads it back in
     * loadPayments.
     */
    private Gson gson = new Gson();

    /**
     * loadPayments replaces this list with a new one each time, so a reference taken earlier ends
     * up empty and detached from the field.
     */
    public List<SavedPaymentMethod> payments = new ArrayList<SavedPaymentMethod>();

    /**
     * The first getInstance call loads the current user's saved payments; without a user there is
     * nothing to load yet (CodaApplication.saveUser loads them at sign-in).
     */
    PaymentManager() {
        if (CodaApplication.getCurrentUser() != null) {
            loadPayments(CodaApplication.getCurrentUser());
        }
    }

    /**
     * Created on the first call; later calls return the same instance and do not reload payments.
     */
    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    /**
     * Shipping is checked first. Without shipping.enable, the shipping form opens. With it, either
     * the payment.present flag or the PayPal flag skips ahead to order review. Otherwise the
     * payment method screen opens. Every route asks for a new task.
     */
    public static void startCheckout() {
        if (!isShippingEnabled()) {
            Router router = Router.getInstance();
            Route route = new Route(RouteName.shipping_address_screen);
            route.newTask = true;
            router.routeRequest(route);
        } else if (CodaApplication.getPreferences().getBoolean("payment.present", false) || isPayPalSelected()) {
            Router router = Router.getInstance();
            Route route = new Route(RouteName.review_order);
            route.newTask = true;
            router.routeRequest(route);
        } else {
            Router router = Router.getInstance();
            Route route = new Route(RouteName.payment_method_screen);
            route.newTask = true;
            router.routeRequest(route);
        }
    }

    /**
     * Returns null only when the list is empty. Example: with the default id still -1 and payments
     * 7 and 9, no paymentId matches, so payment 7, the first in the list, is returned.
     */
    public final SavedPaymentMethod getDefaultPayment() {
        SavedPaymentMethod payment = null;
        if (!payments.isEmpty()) {
            int defaultPaymentId = CodaApplication.getPreferences().getInt("payment.default.id", -1);

            for (SavedPaymentMethod payment1 : payments) {
                if (payment1.paymentId == defaultPaymentId) {
                    payment = payment1;
                    break;
                }
            }
            if (payment == null) {
                payment = payments.get(0);
            }
        }
        return payment;
    }

    public final void setDefaultPaymentId(int id) {
        // Choosing a card clears the PayPal flag, so isPayPalSelected turns false. commit writes
        // both values before the default payment is looked up.
        CodaApplication.getPreferences().edit().putInt("payment.default.id", id).putBoolean("payment.paypal", false).commit();
        SavedPaymentMethod defaultPayment = getDefaultPayment();
        // The card's sub_type becomes the tracked payment method name. Nothing is tracked when the
        // list is empty or the payment has no card.
        if (defaultPayment != null && defaultPayment.card != null) {
            TrackingHelper.getInstance().setPaymentMethod(defaultPayment.card.sub_type);
        }
    }

    /**
     * Setting shipping.enable is what makes isShippingEnabled and loadShippingAddress use the
     * stored fields. The getters ensure empty strings are stored instead of null.
     */
    public static void saveShippingAddress(Address2 address) {
        CodaApplication.getPreferences().edit()
                .putBoolean("shipping.enable", true)
                .putString("shipping.recipientName", address.getFirstName())
                .putString("shipping.recipientLastName", address.getLastName())
                .putString("shipping.address", address.getAddressLine1())
                .putString("shipping.city", address.getTownCity())
                .putString("shipping.country", address.getCountryId())
                .putString("shipping.state", address.getStateProvince())
                .putString("shipping.postalCode", address.getPostalCode())
                .putString("shipping.phone", address.getPhoneNumber())
                .commit();
    }

    /**
     * Only tokens that have both last_four_digits and sub_type are kept. payment.present records
     * whether any token qualified, so a user with none has the flag cleared.
     */
    public final void loadPayments(User user) {
        SharedPreferences preferences = CodaApplication.getPreferences();
        payments.clear();
        payments = new ArrayList<SavedPaymentMethod>();
        boolean payment_present = false;
        for (PaymentMethodToken card : user.getPaymentMethodTokens()) {
            if (card.last_four_digits != null && card.sub_type != null) {
                payment_present = true;
                // Example: token id 7 reads the key payment.id7, which is the key savePayment
                // writes for paymentId 7.
                String payment_info = preferences.getString("payment.id" + card.id, "");
                SavedPaymentMethod pi = null;
                boolean restored = false;
                if (!TextUtils.isEmpty(payment_info)) {
                    try {
                        // A readable stored copy takes precedence over the token from the user
                        // model, including its billing address.
                        pi = gson.fromJson(payment_info, SavedPaymentMethod.class);
                        restored = true;
                    } catch (Exception e) {
                        // rebuilt below
                    }

                }
                if (!restored) {
                    // no readable saved copy: rebuild it from the user model and save it
                    pi = new SavedPaymentMethod(card, loadShippingAddress());
                    // The billing address is looked up on the user by id and falls back to the
                    // stored shipping address. That fallback is an Address2 with all fields null
                    // when shipping is not enabled.
                    Address2 billingAddress = user.getBillingAddress(card.billingAddressId);
                    if (billingAddress == null) {
                        billingAddress = loadShippingAddress();
                    }
                    pi.billingAddress = billingAddress;
                    // Saving the rebuilt copy means the next load restores it instead of
                    // rebuilding it.
                    savePayment(pi);
                }
                payments.add(pi);
            }
        }
        preferences.edit().putBoolean("payment.present", payment_present).commit();
    }

    /**
     * The JSON is keyed by paymentId. This sets payment.present to true, but a later loadPayments
     * can reset it to false if no token qualifies.
     */
    public final void savePayment(SavedPaymentMethod pi) {
        String serialize = gson.toJson(pi).toString();
        CodaApplication.getPreferences().edit().putString("payment.id" + pi.paymentId, serialize).putBoolean("payment.present", true).commit();
    }

    public static boolean isPayPalSelected() {
        return CodaApplication.getPreferences().getBoolean("payment.paypal", false);
    }

    public static void selectPayPal() {
        CodaApplication.getPreferences().edit().putBoolean("payment.present", true).putBoolean("payment.paypal", true).commit();
        TrackingHelper.getInstance().setPaymentMethod("PayPal");
    }

    public static boolean isShippingEnabled() {
        return CodaApplication.getPreferences().getBoolean("shipping.enable", false);
    }

    /**
     * Never returns null. When shipping is disabled, every field stays null, so the result fails
     * isComplete and equals nothing.
     */
    public static Address2 loadShippingAddress() {
        SharedPreferences preferences = CodaApplication.getPreferences();
        Address2 shippingAddress = new Address2();
        if (isShippingEnabled()) {
            shippingAddress.firstName = preferences.getString("shipping.recipientName", "");
            shippingAddress.lastName = preferences.getString("shipping.recipientLastName", "");
            shippingAddress.addressLine1 = preferences.getString("shipping.address", "");
            shippingAddress.townCity = preferences.getString("shipping.city", "");
            shippingAddress.countryId = preferences.getString("shipping.country", "");
            shippingAddress.stateProvince = preferences.getString("shipping.state", "");
            shippingAddress.postalCode = preferences.getString("shipping.postalCode", "");
            shippingAddress.phoneNumber = preferences.getString("shipping.phone", "");
        }
        return shippingAddress;
    }

    public static void startPayPalCheckout(Activity activity) {
        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        // The cart amount is rounded half-up to two decimal places; for example, 12.5 becomes
        // 12.50. The total and currency are stored on PaymentSettings, and the payment is built
        // from those stored values.
        final BigDecimal total = new BigDecimal(shoppingCart.priceAmount).setScale(2, BigDecimal.ROUND_HALF_UP);
        final String currency = shoppingCart.currency;
        PaymentSettings settings = PaymentSettings.getInstance();
        settings.total = total;
        settings.currency = currency;
        // string resources: payment description format and the app name
        PayPalPayment payPayPalPayment = new PayPalPayment(settings.total, settings.currency,
                String.format(activity.getString(R.string.paypal_payment_description), activity.getString(R.string.app_name)), PayPalPayment.PAYMENT_INTENT_SALE);
        // Asks the PayPal SDK to offer the shipping addresses stored in the payer's PayPal
        // account.
        payPayPalPayment.enablePayPalShippingAddressesRetrieval(true);

        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payPayPalPayment);
        // The result returns to the activity's onActivityResult with request code 10011.
        activity.startActivityForResult(intent, 10011);
    }
}
