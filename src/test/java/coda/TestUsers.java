/*
 * Signs a user in by posting the same login event the login screen posts, then blocks until the
 * app reports both a logged-in state and a current user. The password is fixed, so the user must
 * already have been added to the server with "secret".
 */
package coda;

import coda.analytics.requests.LoginSubmittedEvent;

import replacement.ReplacementServer;

/** Signs a user in through the app's own e-mail login (DataManager, POST /login, EmailLoginCallback). */
public final class TestUsers {
    private TestUsers() {
    }

    public static void signIn(ReplacementServer server, String email) {
        CodaEventBus.getInstance().post(new LoginSubmittedEvent(email, "secret"));
        AppTestBase.waitFor("the login of " + email, () -> CodaApplication.isLoggedIn() && CodaApplication.getCurrentUser() != null);
    }
}
