/*
 * Signs a user in and overwrites the stored first name locally. It then launches the splash and
 * waits until the current user shows the server's name again. It checks that exactly one user load
 * reached the server and that the refreshed user was saved, reading it back through loadUser.
 */
package coda;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import coda.model.User;

import net.zalrario.ZalraRioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A launch with stale presets posts LoadUserDataEvent: GET /get-user, UserLoadedEvent, the saved user. */
public class UserRefreshTest extends AppTestBase {

    private static long userLoads() {
        return server.requestLog().stream().filter("GET /api1/get-user"::equals).count();
    }

    private static void launch() {
        Robolectric.buildActivity(ZalraRioActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    @Test
    public void launchRefreshesTheStoredUser() {
        server.addUser("ruth@example.com", "secret", "Ruth", "Fresh");
        TestUsers.signIn(server, "ruth@example.com");
        User stale = CodaApplication.getCurrentUser();
        stale.first_name = "Stale";
        CodaApplication.saveUser(stale);
        // The local save alone changed the current user, so the later return to "Ruth" can only
        // come from the server's answer.
        assertEquals("Stale", CodaApplication.getCurrentUser().first_name);

        long before = userLoads();
        launch();
        waitFor("the refreshed user", () -> "Ruth".equals(CodaApplication.getCurrentUser().first_name));
        assertEquals(before + 1, userLoads());
        // loadUser reads the saved copy, so this checks that the refresh was persisted and not
        // only held in memory.
        assertEquals("Ruth", CodaApplication.loadUser().first_name);
    }
}
