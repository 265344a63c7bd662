/*
 * Drives the launcher from a MAIN and LAUNCHER intent and follows where the splash leads. With no
 * user it reaches the welcome screen without a presets request. A signed-in user fetches stale
 * presets, lands on home, and a second launch goes home without fetching them again. A mandatory
 * update keeps the splash open behind a dialog whose OK opens the market. Declining an optional
 * update starts SpartaStartService, which the test runs by hand until it starts RootActivity.
 * followToRoot waits for the splash to finish before following it, and count tallies exact request
 * lines.
 */
package coda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import coda.screens.CategoryTabsFragment;
import coda.screens.WelcomeFragment;

import java.util.List;

import net.zalrario.ZalraRioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

/** The launcher's three ways out of the splash. */
public class LaunchTest extends AppTestBase {

    private static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(ZalraRioActivity.class, main).setup().get();
    }

    private static RootActivity followToRoot(Activity splash) {
        // follow asserts that an activity was started, so this first waits until the splash has
        // finished itself, which it does when it hands over.
        waitFor("the splash to hand over", splash::isFinishing);
        return follow(splash, RootActivity.class);
    }

    private static Object shownScreen(RootActivity root) {
        return root.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void withoutUserTheWelcomeScreenShows() {
        RootActivity root = followToRoot(launch());

        waitFor("the welcome screen", () -> shownScreen(root) instanceof WelcomeFragment);
        // requestLog holds one "METHOD path" line per request, and contains matches a whole line
        // only.
        assertFalse(server.requestLog().contains("GET /api1/get-presets"));
    }

    @Test
    public void userWithStalePresetsLoadsThemThenGoesHomeAndFreshPresetsGoHomeDirectly() {
        server.addUser("ann@example.com", "secret", "Ann", "Lee");
        TestUsers.signIn(server, "ann@example.com");

        RootActivity root = followToRoot(launch());
        waitFor("home", () -> shownScreen(root) instanceof CategoryTabsFragment);
        assertTrue(server.requestLog().contains("GET /api1/get-presets"));
        assertFalse(CodaApplication.isPresetsStale());

        // The count taken before the second launch must not grow, which shows that fresh presets
        // skip the request.
        int presetsLoads = count(server.requestLog(), "GET /api1/get-presets");
        RootActivity again = followToRoot(launch());
        waitFor("home again", () -> shownScreen(again) instanceof CategoryTabsFragment);
        assertEquals(presetsLoads, count(server.requestLog(), "GET /api1/get-presets"));
    }

    @Test
    public void mandatoryUpdateStopsAtTheDialogAndOkOpensTheMarket() {
        server.addUser("upd@example.com", "secret", "Up", "Date");
        TestUsers.signIn(server, "upd@example.com");
        // true here and false in the optional-update test tell a mandatory update from an optional
        // one.
        server.setUpdate("Version 3 is out.", true);
        // Something must handle market links for the dialog's OK to open one.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.zalrario"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(market, store);

        Activity splash = launch();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 3 is out.", shadowOf(dialog).getMessage().toString());
        assertFalse(splash.isFinishing());
        // The splash started nothing, so the app is never entered while a mandatory update is
        // pending.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashUpdateLayout).getVisibility());
        // A mandatory update keeps the presets stale, so the next start asks again.
        assertTrue(CodaApplication.isPresetsStale());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click handler before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=net.zalrario", opened.getDataString());
        // Even after the market opens, the splash stays, so the update cannot be skipped by coming
        // back.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void optionalUpdateNotNowGoesOnToTheApp() {
        server.addUser("opt@example.com", "secret", "Op", "Tional");
        TestUsers.signIn(server, "opt@example.com");
        server.setUpdate("Version 3 is out.", false);

        launch();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(CodaApplication.isPresetsStale());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Declining starts a service rather than an activity, and Robolectric only records it, so
        // the test creates it and delivers one command with flags 0 and startId 1.
        Intent start = app.getNextStartedService();
        assertEquals(SpartaStartService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(SpartaStartService.class, start).create().startCommand(0, 1);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // takes it.
        waitFor("the app to open", () -> app.peekNextStartedActivity() != null);
        RootActivity root = Robolectric.buildActivity(RootActivity.class, app.getNextStartedActivity()).setup().get();
        waitFor("home", () -> shownScreen(root) instanceof CategoryTabsFragment);
    }

    /**
     * Only lines equal to the whole request count, so other paths sharing a prefix are not
     * counted.
     */
    private static int count(List<String> log, String request) {
        int n = 0;
        for (String line : log) {
            if (line.equals(request)) {
                n++;
            }
        }
        return n;
    }
}
