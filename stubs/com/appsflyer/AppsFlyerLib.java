// Stand-in for AppsFlyer's AppsFlyerLib (com.appsflyer), not the real library: it talks to no attribution service.
// The key and the registered listener are kept; sendTracking only counts. Conversion data reach the listener only
// when a test hands them in with deliverConversionData (on the calling thread).
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class AppsFlyerLib {
    private static String appsFlyerKey;
    private static AppsFlyerConversionListener conversionListener;
    private static int trackingsSent;

    private AppsFlyerLib() {
    }

    public static synchronized void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static synchronized void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
    }

    public static synchronized void sendTracking(Context context) {
        trackingsSent++;
        Log.d("AppsFlyer", "stand-in: launch tracked locally (" + trackingsSent + ") for key " + appsFlyerKey);
    }

    /**
     * Test switch: hands conversion data (e.g. af_status, campaign, adgroup_id) to the registered listener.
     * Returns false when no listener is registered.
     */
    public static boolean deliverConversionData(Map<String, String> conversionData) {
        AppsFlyerConversionListener listener;
        synchronized (AppsFlyerLib.class) {
            listener = conversionListener;
        }
        if (listener == null) {
            return false;
        }
        listener.onInstallConversionDataLoaded(new HashMap<>(conversionData));
        return true;
    }

    /** For tests: how many times sendTracking was called in this process. */
    public static synchronized int getTrackingsSent() {
        return trackingsSent;
    }
}
