/*
 * Feeds conversion maps through the AppsFlyerLib test hook after launching the splash, then checks
 * what reaches the server's /user-source log and the preferences. data turns alternating key and
 * value arguments into a map. One test has a user signed in before the data arrive; the other
 * signs in afterwards, so the stored data must be sent at login.
 */
package coda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalrario.ZalraRioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** AppsFlyer conversion data through ConversionTracker to the preferences and POST /user-source. */
public class ConversionTrackerTest extends AppTestBase {

    private static Map<String, String> data(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Keys and values alternate, so an odd number of arguments would fail at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static void launch() {
        Robolectric.buildActivity(ZalraRioActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    @Test
    public void conversionDataOfASignedInUserReachTheServer() {
        server.addUser("abe@example.com", "secret", "Abe", "Ads");
        TestUsers.signIn(server, "abe@example.com");
        launch();
        // Only posts made after this count are looked at, so earlier launches in the run do not
        // matter.
        int before = server.userSources().size();

        assertTrue(AppsFlyerLib.deliverConversionData(data("af_status", "Facebook", "campaign", "spring", "adgroup_id", "42")));
        waitFor("/user-source", () -> server.userSources().size() > before);
        // The campaign sent is af_status, an underscore and adgroup_id, here "Facebook_42", and
        // adgroup_id itself is not sent.
        assertEquals(data("af_status", "Facebook", "campaign", "Facebook_42"), server.userSources().get(before));
        SharedPreferences prefs = CodaApplication.getPreferences();
        assertEquals("Facebook", prefs.getString("property.trafficsource", null));
        assertEquals("Facebook_42", prefs.getString("property.campaignid", null));
        assertTrue("sent data stay pending", !ConversionTracker.hasConversionData());
        assertTrue("install not tracked", AppsFlyerLib.getTrackingsSent() > 0);
    }

    @Test
    public void conversionDataBeforeLoginAreSentAtLogin() {
        launch();
        int before = server.userSources().size();
        AppsFlyerLib.deliverConversionData(data("af_status", "Organic", "campaign", "ignored"));
        assertTrue(ConversionTracker.hasConversionData());
        // Before login the source waits under trafficSource, and hasConversionData stays true
        // until it is sent.
        assertEquals("Organic", CodaApplication.getPreferences().getString("trafficSource", null));

        server.addUser("ora@example.com", "secret", "Ora", "Organic");
        TestUsers.signIn(server, "ora@example.com");
        waitFor("/user-source", () -> server.userSources().size() > before);
        List<Map<String, String>> sources = server.userSources();
        // With no adgroup_id the campaign becomes "Organic_null"-free text "null", and the last
        // post is read because earlier ones may exist.
        assertEquals(data("af_status", "Organic", "campaign", "null"), sources.get(sources.size() - 1));
    }
}
