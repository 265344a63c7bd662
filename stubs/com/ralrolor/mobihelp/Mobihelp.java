// Stand-in for the Mobihelp help-desk SDK (com.ralrolor.mobihelp), not the real library: it sends nothing to a help desk.
// The user, custom data (key/value, in the order added) and breadcrumbs are kept in memory; showSupport opens the
// stand-in's SupportActivity, which shows the user and the custom data.
package com.ralrolor.mobihelp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public final class Mobihelp {
    /** Breadcrumbs kept, newest last. */
    static final int MAX_BREADCRUMBS = 50;

    private static String userFullName;
    private static String userEmail;
    private static final Map<String, String> customData = new LinkedHashMap<>();
    private static final LinkedList<String> breadCrumbs = new LinkedList<>();

    private Mobihelp() {
    }

    public static synchronized void setUserFullName(Context context, String name) {
        userFullName = name;
    }

    public static synchronized void setUserEmail(Context context, String email) {
        userEmail = email;
    }

    /** Forgets the user's name and e-mail. */
    public static synchronized void clearUserData(Context context) {
        userFullName = null;
        userEmail = null;
    }

    /** Adds or replaces one custom field; a null value is kept as "". */
    public static synchronized void addCustomData(String key, String value) {
        customData.put(key, value == null ? "" : value);
    }

    public static synchronized void clearCustomData() {
        customData.clear();
    }

    /**
     * Crumbs are only stored, and the oldest are dropped past MAX_BREADCRUMBS; no method here
     * reads them back, whereas the SDK sends them along with support requests.
     */
    public static synchronized void leaveBreadCrumb(String crumb) {
        breadCrumbs.add(crumb);
        while (breadCrumbs.size() > MAX_BREADCRUMBS) {
            breadCrumbs.removeFirst();
        }
    }

    /** Opens the support screen over the given activity. */
    public static void showSupport(Activity activity) {
        activity.startActivity(new Intent(activity, SupportActivity.class));
    }

    public static synchronized String getUserFullName() {
        return userFullName;
    }

    public static synchronized String getUserEmail() {
        return userEmail;
    }

    /** A copy of the custom data, in the order added. */
    public static synchronized Map<String, String> getCustomData() {
        return new LinkedHashMap<>(customData);
    }
}
