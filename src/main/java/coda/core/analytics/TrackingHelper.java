/*
 * Stores the user's analytics properties in shared preferences under property.* keys, each saved
 * with a synchronous commit, so EventTracker.populateProperties turns them into super-properties
 * on its next load. The singleton takes its preferences from EventTracker.init or, if that has not
 * run, from CodaApplication. Instance methods read prefs, so they depend on one of those sources
 * being set up first. Static helpers build the labels and counts that EventFactory and other
 * callers put into events.
 */
package coda.core.analytics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import coda.CodaApplication;
import coda.model.CartItem;
import coda.model.Product;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Keeps the user's analytics properties in the userPresets preferences, as property.* keys that
 * EventTracker turns into super-properties, and builds the labels events carry.
 */
public final class TrackingHelper {

    private static TrackingHelper instance;

    /**
     * Whether the cart was last shown in the pop-up (true) or on the cart screen (false).
     */
    static volatile boolean cartFromPopup;

    /**
     * The userPresets preferences. EventTracker.init sets them; until then they are
     * CodaApplication's.
     */
    public SharedPreferences prefs;

    private TrackingHelper() {
    }

    /**
     * prefs is checked on every call, not only on creation, so a helper created before either
     * source was ready picks one up later.
     */
    public static synchronized TrackingHelper getInstance() {
        if (instance == null) {
            instance = new TrackingHelper();
        }
        if (instance.prefs == null) {
            instance.prefs = CodaApplication.getPreferences();
        }
        return instance;
    }

    /**
     * True once the user's e-mail address is stored as property.email.
     */
    public boolean isEmailSet() {
        // An empty stored string counts as unset, the same as a missing key.
        return !TextUtils.isEmpty(prefs.getString("property.email", null));
    }

    /**
     * The app version stored by the last presets load, or "NA" on a first start.
     */
    public String getPreviousVersion() {
        return prefs.getString("appVer", "NA");
    }

    /**
     * Records whether the user last logged in or signed up. The value is also kept as the pending
     * action that CategoriesLoader reports once as signup_login_completed2.
     */
    public void setLoginSignupVariant(String variant) {
        // The three keys are saved in one commit, so they are written together. Only the
        // property.* key becomes a super-property, because the helper.* keys do not start with
        // that prefix.
        prefs.edit()
                .putString("property.loginsignup", variant)
                .putString("helper.login_signup2", variant)
                .putBoolean("helper.login_signup2.control", true)
                .commit();
    }

    public void setRegisterDate() {
        // The current time, formatted by formatDate in the device's default time zone.
        prefs.edit().putString("property.registerdate", formatDate(new Date())).commit();
    }

    public void updateLastSeen() {
        prefs.edit().putString("property.lastseen", formatDate(new Date())).commit();
    }

    public void setLoginMethod(String method) {
        prefs.edit().putString("property.loginmethod", method).commit();
    }

    public void setPaymentMethod(String method) {
        prefs.edit().putString("property.paymentmethod", method).commit();
    }

    /**
     * The first currency seen is kept; later calls leave it unchanged.
     */
    public void setCurrencyIfAbsent(String currency) {
        // Checks for the key, not for a value, so whatever was stored first is kept even when a
        // later caller passes a different currency.
        if (!prefs.contains("property.currency")) {
            prefs.edit().putString("property.currency", currency).commit();
        }
    }

    public void setLastPurchaseDate() {
        prefs.edit().putString("property.lastpurchasedate", formatDate(new Date())).commit();
    }

    /**
     * Notification when the intent, or the intent it wraps as sourceIntent, came from a
     * notification tap; Deeplink when it carries a URI; Direct otherwise.
     */
    public static String getScreenSource(Intent intent) {
        // Starts as Direct and changes only for a notification extra or a URI.
        ScreenSource source = ScreenSource.Direct;
        if (intent != null) {
            Parcelable sourceIntent = intent.getParcelableExtra("sourceIntent");
            // Notification extras come before a wrapped intent and a URI, so an intent with
            // notificationId and data still reports Notification.
            if (intent.hasExtra("notificationId") || intent.hasExtra("notificationRoute")) {
                source = ScreenSource.Notification;
            } else if (sourceIntent instanceof Intent) {
                // The wrapped intent decides on its own: its result is returned even when the
                // outer intent carries a URI.
                return getScreenSource((Intent) sourceIntent);
            } else if (intent.getData() != null) {
                source = ScreenSource.Deeplink;
            }
        }
        return source.name();
    }

    /**
     * The route's breadcrumb when it has one; otherwise the screen source of the intent, or null
     * without an intent.
     */
    public static String resolveBreadCrumb(Route route, Intent intent) {
        Object breadCrumb = route.getAttribute(RouteAttribute.breadCrumb);
        // The route must not be null. A breadcrumb whose text is empty is treated as missing.
        if (breadCrumb != null && !TextUtils.isEmpty(breadCrumb.toString())) {
            return breadCrumb.toString();
        }
        return intent != null ? getScreenSource(intent) : null;
    }

    /**
     * The product's category ids joined by commas, or "None" when it has none.
     */
    public static String getCategoryLabel(Product product) {
        List<String> categoryIds = product.getCategoryIds();
        // The id list must not be null. Ids 3 and 7 give "3,7", and an empty list gives None.
        return categoryIds.isEmpty() ? "None" : TextUtils.join(",", categoryIds);
    }

    /**
     * The badge the product shows: Deal, Hot or New, in that order, or "None".
     */
    public static String getBadgeLabel(Product product) {
        // Checked in this order, so a product that is both a deal and hot is labelled Deal.
        if (product.isDeal) {
            return "Deal";
        } else if (product.isHot) {
            return "Hot";
        } else if (product.isNew) {
            return "New";
        }
        return "None";
    }

    /**
     * The sum of the items' quantities.
     */
    public static int getTotalQuantity(List<CartItem> items) {
        // A null list gives 0, and each item in the list must be non-null. Quantities 2 and 3 give
        // 5.
        int total = 0;
        if (items != null) {
            for (CartItem item : items) {
                total += item.quantity;
            }
        }
        return total;
    }

    /**
     * The distinct item statuses joined by commas, in item order, or "NA" when no item has one.
     */
    public static String getOrderStatus(List<CartItem> items) {
        // LinkedHashSet keeps each status at its first position and drops repeats, so shipped,
        // pending, shipped gives "shipped,pending".
        Set<String> statuses = new LinkedHashSet<>();
        if (items != null) {
            for (CartItem item : items) {
                if (!TextUtils.isEmpty(item.status)) {
                    statuses.add(item.status);
                }
            }
        }
        return statuses.isEmpty() ? "NA" : TextUtils.join(",", statuses);
    }

    /**
     * Called with true when the cart pop-up is built and false when the cart screen is; the
     * checkout event reports it.
     */
    public static void setCartSource(boolean fromPopup) {
        // The field is volatile, so a value set on one thread is seen by a checkout event built on
        // another.
        cartFromPopup = fromPopup;
    }

    /**
     * The date as yyyy-MM-dd HH:mm:ss, or null for a null date.
     */
    public static String formatDate(Date date) {
        // Makes a new SimpleDateFormat for every call, because that class is not thread-safe and
        // must not be shared between threads. Locale.US keeps the digits ASCII whatever the device
        // language is.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
