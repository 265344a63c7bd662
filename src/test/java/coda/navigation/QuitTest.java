/*
 * Checks both quit routes. A plain quit starts the home screen in a new task and leaves the
 * process alive, while quit with force=true kills the current pid and starts nothing. The
 * server_unreachable route is tried between them because its alert's action is the same soft quit.
 * ShadowProcess only records the kill, so the test JVM keeps running.
 */
package coda.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.screens.AlertFragment;
import coda.screens.CategoryTabsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

/** Quit sends the app to the background; quit?force ends the process. */
public class QuitTest extends AppTestBase {

    /**
     * Takes the next started intent from the shadow activity, so each call consumes one; a soft
     * quit must have queued ACTION_MAIN in CATEGORY_HOME with FLAG_ACTIVITY_NEW_TASK set.
     */
    private static void assertWentToTheHomeScreen(RootActivity root) {
        Intent home = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void quitGoesToTheBackgroundAndForceKillsTheProcess() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://home"))).setup().get();
        waitFor("home", () -> root.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof CategoryTabsFragment);

        assertTrue(Router.getInstance().routeUri(Uri.parse("zalrario://quit")));
        assertWentToTheHomeScreen(root);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // The server unreachable screen's action is a soft quit.
        assertTrue(Router.getInstance().routeUri(Uri.parse("zalrario://server_unreachable")));
        waitFor("the unreachable screen", () -> root.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof AlertFragment);
        // The click goes to the alert's message text view, which is where this screen's quit
        // action is expected to be attached.
        root.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView()
                .findViewById(R.id.message_text).performClick();
        assertWentToTheHomeScreen(root);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        assertTrue(Router.getInstance().routeUri(Uri.parse("zalrario://quit?force=true")));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // After the forced quit nothing is queued, so the kill path starts no home intent.
        assertNull(shadowOf(root).getNextStartedActivity());
    }
}
