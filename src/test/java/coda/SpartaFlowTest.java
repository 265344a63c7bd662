/*
 * Drives the install-referrer path end to end under Robolectric. A broadcast carrying a referrer
 * string is delivered on the main looper, and the receiver keeps the string and starts a service.
 * The service's result is an activity start, whose deep link the first test then opens in
 * RootActivity. The other tests reach the flow through a normal splash launch instead. They count
 * the server's lookup requests to see whether the flow ran once or not at all, or check that a
 * query's toast showed over home.
 */
package coda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import coda.screens.CategoryTabsFragment;
import coda.screens.ProductFragment;

import net.zalrario.ZalraRioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The install referrer and the Sparta flow (SpartaStartService, SpartaLoader, GET /sparta-end-flow). */
public class SpartaFlowTest extends AppTestBase {

    /**
     * The application receives the broadcast, and shadowOf records the services and activities it
     * starts so the tests can take them out in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The fragment committed to the container, or null while no screen has been shown yet.
     */
    private static Fragment shown(RootActivity root) {
        return root.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A signed-in user whose presets are fresh: the state in which the Sparta flow routes. */
    private static void freshUser(String email) {
        server.addUser(email, "secret", "Spa", "Rta");
        TestUsers.signIn(server, email);
        // Writes the current time under "updated" so the presets read as fresh; commit() is
        // synchronous, so the value is stored before the next step reads it.
        CodaApplication.getPreferences().edit().putLong("updated", System.currentTimeMillis()).commit();
    }

    private void referrer(String referrer) {
        // setPackage makes the broadcast explicit to this app's receivers, and the referrer string
        // travels in the "referrer" extra.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        // Idling the main looper delivers the broadcast before this method returns, so callers can
        // assert on the receiver straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referrerOpensTheProductItNames() {
        freshUser("ref@example.com");
        referrer("utm_campaign=spring&p=1003");
        assertEquals("utm_campaign=spring&p=1003", ReferrerReceiver.getInstance().referrer);
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("the referrer started no service", start);
        // Robolectric does not run the started service by itself, so the test builds it from the
        // recorded intent and calls create() and then startCommand() directly.
        Robolectric.buildService(SpartaStartService.class, start).create().startCommand(0, 1);

        // Uses peek so the wait does not consume the intent; getNextStartedActivity on the next
        // line takes it.
        waitFor("the Sparta result", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The referrer's p=1003 becomes the id, and the toast text is URL-encoded, with the space
        // written as %20.
        assertEquals("dealhub://product?id=1003&toast=Sparta%20Product%201003", next.getDataString());
        // utm_campaign=spring from the referrer is stored as the "campaign" preference.
        assertEquals("spring", CodaApplication.getPreferences().getString("campaign", null));
        assertEquals("sparta", Utils.getTrackingParams().get("source"));
        // not made visible: Robolectric's WebView renders nothing, so the product page would never finish drawing
        RootActivity root = Robolectric.buildActivity(RootActivity.class, next).create().start().resume().get();
        waitFor("the product", () -> shown(root) instanceof ProductFragment);
    }

    private static RootActivity mainLaunch() {
        ZalraRioActivity splash = Robolectric.buildActivity(ZalraRioActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The splash finishes once it has handed over; follow then builds the RootActivity it
        // started.
        waitFor("the splash to hand over", splash::isFinishing);
        RootActivity root = follow(splash, RootActivity.class);
        waitFor("home", () -> shown(root) instanceof CategoryTabsFragment);
        return root;
    }

    private static long lookups() {
        // Matches log entries exactly on method and path, and callers compare against a count
        // taken before the launch rather than against zero.
        return server.requestLog().stream().filter("GET /api1/sparta-end-flow"::equals).count();
    }

    @Test
    public void firstMainLaunchGoesHomeWhenTheLookupFailsAndLaterLaunchesSkipIt() {
        freshUser("main@example.com");
        // A referrer the server cannot decode: GET /sparta-end-flow fails.
        referrer("p=%zz");
        long before = lookups();
        mainLaunch();
        // The first launch makes exactly one lookup even though it fails, and mainLaunch has
        // already waited for home.
        assertEquals(before + 1, lookups());
        mainLaunch();
        // A second launch adds no lookup, so a failed first run is not retried.
        assertEquals("the flow ran again", before + 1, lookups());
    }

    @Test
    public void firstMainLaunchWithAQueryShowsItsToastOverHome() {
        freshUser("query@example.com");
        referrer("q=shoes");
        mainLaunch();
        // The toast uses a custom view, so its text is read from the statusMessage TextView.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.statusMessage);
        assertEquals("No items found for 'shoes'", toast.getText().toString());
    }

    @Test
    public void firstMainLaunchWithoutAnEmailGoesHomeWithoutALookup() {
        freshUser("anon@example.com");
        // The user stays signed in but loses the stored e-mail; the launch must still reach home
        // without the request count changing.
        CodaApplication.getPreferences().edit().remove("property.email").commit();
        long before = lookups();
        mainLaunch();
        assertEquals(before, lookups());
    }
}
