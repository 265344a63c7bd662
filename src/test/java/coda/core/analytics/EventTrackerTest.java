/*
 * Checks the super-properties that EventTracker adds to each queued event. After a sign-in and a
 * home launch, the test routes to screens and reads the parameters of the newest queued event with
 * a given name. It compares them with the property.* preferences and with a guid read once at the
 * start. It then changes a property between two events to show that values are taken when each
 * event is tracked. Finally it tracks an event with its own "email" to check which value the merge
 * keeps.
 */
package coda.core.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.analytics.Trackable;
import coda.navigation.RouteName;
import coda.navigation.Router;
import coda.screens.CategoryTabsFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** EventTracker queues tracked events with the property.* preferences as super-properties. */
public class EventTrackerTest extends AppTestBase {

    /**
     * Searches from the end, so the newest event with that name wins when the queue holds several,
     * and fails the test when none matches.
     */
    private static Map<String, String> lastTracked(String name) {
        List<Trackable> queue = EventTracker.getInstance().getQueue();
        for (int i = queue.size() - 1; i >= 0; i--) {
            if (queue.get(i).getName().equals(name)) {
                return queue.get(i).getParams();
            }
        }
        fail("not tracked: " + name + " in " + queue);
        // fail throws, so this line is never reached; it exists only because the method must
        // return a value.
        return null;
    }

    @Test
    public void trackedEventsCarryThePropertyPreferencesOfTheirMoment() {
        server.addUser("track@example.com", "secret", "Tra", "Cker");
        TestUsers.signIn(server, "track@example.com");
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://home"))).setup().get();
        waitFor("home", () -> root.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof CategoryTabsFragment);
        SharedPreferences prefs = CodaApplication.getPreferences();
        String guid = prefs.getString("property.guid", null);
        // The guid preference is already set by the time home is shown, and every later event must
        // carry this same value.
        assertNotNull(guid);

        Router.getInstance().route(RouteName.terms);
        Map<String, String> terms = lastTracked("View terms of use");
        assertEquals("track@example.com", terms.get("email"));
        assertEquals("Email", terms.get("loginmethod"));
        assertEquals(guid, terms.get("guid"));
        assertEquals("Deeplink", terms.get("Navigated from"));

        // A later property change reaches later events only, and keeps the install's guid.
        TrackingHelper.getInstance().setPaymentMethod("PayPal");
        Router.getInstance().route(RouteName.privacy);
        Map<String, String> privacy = lastTracked("View privacy policy");
        assertEquals("PayPal", privacy.get("paymentmethod"));
        assertEquals(guid, privacy.get("guid"));
        // The earlier event's parameters did not pick up the later payment method.
        assertNull(terms.get("paymentmethod"));

        // The event's own parameter wins over a super-property of the same name.
        AnalyticsEvent own = new AnalyticsEvent(AnalyticsEventType.edit_detail);
        own.putParam("email", "typed@example.com");
        EventTracker.track(own);
        assertEquals("typed@example.com", lastTracked("Edit detail").get("email"));
    }
}
