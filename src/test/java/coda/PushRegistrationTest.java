/*
 * Launches the splash and checks the token the server's /push-token and /orphan-push-token routes
 * record in its token-to-owner map. tokenOf searches that map by owner. A signed-in launch must
 * register a GCM token under the user's email and keep the same id in the app. A launch with
 * nobody signed in registers a token owned by "orphan:" and the device guid.
 */
package coda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Map;

import net.zalrario.ZalraRioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The launch registers with the GCM stand-in and hands the id to the server. */
public class PushRegistrationTest extends AppTestBase {

    private static void launch() {
        Robolectric.buildActivity(ZalraRioActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
    }

    /**
     * Searches by value, since the map is keyed by token; it returns the first token with that
     * owner, or null.
     */
    private static String tokenOf(String owner) {
        for (Map.Entry<String, String> entry : server.pushTokens().entrySet()) {
            if (entry.getValue().equals(owner)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Test
    public void signedInLaunchRegistersThePushTokenForTheUser() {
        server.addUser("gus@example.com", "secret", "Gus", "Gcm");
        TestUsers.signIn(server, "gus@example.com");
        launch();
        waitFor("/push-token", () -> tokenOf("gus@example.com") != null);
        String token = tokenOf("gus@example.com");
        assertTrue(token, token.startsWith(GoogleCloudMessaging.REGISTRATION_ID_PREFIX));
        assertEquals("the id is kept", token, CodaApplication.getPushRegistrationId());
    }

    @Test
    public void launchWithoutAUserRegistersAnOrphanToken() {
        launch();
        // The guid is stored during launch, so it is read after launch and before the wait that
        // uses it.
        String guid = CodaApplication.getPreferences().getString("property.guid", null);
        waitFor("/orphan-push-token", () -> tokenOf("orphan:" + guid) != null);
    }
}
