/*
 * Any preference change refreshes the bus's global event parameters and the analytics tracker's
 * properties from the whole preference set.
 */
package coda;

import android.content.SharedPreferences;

import coda.core.analytics.EventTracker;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final CodaApplication app;

    PreferenceChangeListener(CodaApplication target) {
        app = target;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String keyName) {
        app.bus.updateGlobalParams(preferences);
        // Also stick them on the global event analytics object
        EventTracker.getInstance().populateProperties(preferences, true);
        // Only a change to the stored user object reloads CodaApplication.user; other keys leave
        // the cached user as is.
        if ("userObject".equals(keyName)) {
            CodaApplication.user = CodaApplication.loadUser();
        }
    }
    
}
