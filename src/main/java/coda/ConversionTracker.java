/*
 * Receives AppsFlyer install attribution, reduces it to an af_status and campaign pair, and
 * records that pair in the app preferences. The pair is stored as JSON under "conv.source". The
 * static getters read that key back, and it is cleared once an UpdateUserSourceEvent has been
 * posted for a signed-in user. On first use the callback also writes the traffic source, campaign
 * and property keys, refreshes the tracker properties and tracks an AttributionEvent. Later calls
 * rewrite trafficSource and campaign only when the status changed.
 */
package coda;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.google.gson.Gson;

import coda.core.analytics.EventTracker;
import coda.event.analytics.AttributionEvent;
import coda.analytics.requests.UpdateUserSourceEvent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ConversionTracker implements AppsFlyerConversionListener {

    public static final String TAG = ConversionTracker.class.getSimpleName();

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        SharedPreferences prefs = CodaApplication.getPreferences();

        String afStatus = conversionData.get("af_status");
        String campaign = conversionData.get("campaign");

        // A Facebook install with a campaign is keyed by its ad group instead, e.g. adgroup_id 123
        // gives "Facebook_123".
        if ("Facebook".equals(afStatus) && !TextUtils.isEmpty(campaign)) {
            campaign = "Facebook_" + conversionData.get("adgroup_id");
        } else if ("Organic".equals(afStatus)) {
            // Organic installs store the literal string "null" as the campaign.
            campaign = "null";
        } else {
            // take as it is, empty values become "null"
            if (TextUtils.isEmpty(afStatus)) {
                afStatus = "null";
            }
            if (TextUtils.isEmpty(campaign)) {
                campaign = "null";
            }
        }

        Map<String, String> data = new HashMap<>(2);
        data.put("af_status", afStatus);
        data.put("campaign", campaign);
        String json = new Gson().toJson(data);
        // Written on every call, before the first-use check, so "conv.source" holds the newest
        // pair even when nothing else below changes.
        CodaApplication.getPreferences().edit().putString("conv.source", json).commit();

        // locally save information about conversion
        if (prefs.getBoolean("firstTimeUse", true)) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("trafficSource", afStatus);
            ed.putString("campaign", campaign);
            ed.putString("property.trafficsource", afStatus);
            ed.putString("property.campaignid", campaign);
            ed.putBoolean("firstTimeUse", false);
            ed.commit();

            // The commit above has finished, so prefs already holds the new values when it is
            // passed here.
            EventTracker.getInstance().populateProperties(prefs, false);

            EventTracker.track(new AttributionEvent());

            if (CodaApplication.getCurrentUser() != null) {
                CodaEventBus.getInstance().postOnMainThread(new UpdateUserSourceEvent(data));
                // The stored pair is removed only after it has been posted; with no signed-in user
                // it stays for getConversionData to pick up later.
                clearConversionData();
            }
        } else {
            String oldStatus = prefs.getString("trafficSource", null);
            SharedPreferences.Editor ed = prefs.edit();
            // afStatus cannot be null here because every branch above leaves it non-empty; a new
            // campaign under the same status does not rewrite trafficSource or campaign.
            if (!afStatus.equals(oldStatus)) {
                ed.putString("trafficSource", afStatus);
                ed.putString("campaign", campaign);
                ed.commit();

                if (CodaApplication.getCurrentUser() != null) {
                    CodaEventBus.getInstance().postOnMainThread(new UpdateUserSourceEvent(data));
                    clearConversionData();
                }
            }

            // The property keys are refreshed on every later call, whether or not the status
            // changed.
            ed.putString("property.campaignid", campaign);
            ed.putString("property.trafficsource", afStatus);
            ed.commit();
        }
    }

    @Override
    public void onInstallConversionFailure(String errorMessage) {
        Log.d(TAG, "install conversion failure " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        Log.d(TAG, "app open attribution " + attributionData.toString());
    }

    /**
     * Returns an empty map when nothing is stored or the JSON cannot be parsed, so callers get a
     * map instead of an exception.
     */
    public static Map<String, String> getConversionData() {

        String sdata = CodaApplication.getPreferences().getString("conv.source", "");

        Map<String, String> res;
        if (TextUtils.isEmpty(sdata)) {
            res = new HashMap<>();
        } else {
            Gson gson = new Gson();
            try {
                Type t = new ConversionMapType().getType();
                res = gson.fromJson(sdata, t);
            } catch (Exception e) {
                res = new HashMap<>();
            }
        }

        return res;
    }

    /**
     * Checks only that the key exists; the stored JSON is not parsed.
     */
    public static boolean hasConversionData() {
        return CodaApplication.getPreferences().contains("conv.source");
    }

    public static void clearConversionData() {
        CodaApplication.getPreferences().edit().remove("conv.source").commit();
    }
}
