/*
 * Runs signup and login from the welcome screen, started through Screens.start and checked against
 * the test server's request log. The signup test first submits without a last name and checks that
 * nothing was posted. It then stops the server to force the network error dialog, restarts it on
 * the same port and retries. The login test clicks submit twice in a row and counts the login
 * posts.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.R;
import coda.RootActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import replacement.ReplacementServer;

/** Signup's remaining field rule and its network-error retry; login's guard against a second submit. */
public class AccountFormsTest extends AppTestBase {

    @Test
    public void signupNeedsALastNameAndRetriesAfterANetworkError() {
        RootActivity root = Screens.start("login_signup");
        waitFor("the welcome screen", () -> Screens.top(root) instanceof WelcomeFragment);
        root.findViewById(R.id.buttonSignUp).performClick();
        // Waits for isResumed as well as the type, so the fields and the create button belong to
        // the fragment that is actually shown.
        waitFor("the signup screen", () -> Screens.top(root) instanceof SignupFragment && Screens.top(root).isResumed());
        SignupFragment signup = (SignupFragment) Screens.top(root);
        View create = signup.getView().findViewById(R.id.btn_signup_create);

        signup.firstNameField.setText("Eve");
        signup.emailField.setText("eve@example.com");
        signup.passwordField.setText("pass1");
        create.performClick();
        assertEquals("Please enter your last name", String.valueOf(signup.lastNameField.getError()));
        assertFalse(server.requestLog().contains("POST /api1/signup"));

        signup.lastNameField.setText("Ross");
        // The port is kept so the restarted server listens where the app's client already points.
        // The restart sits in finally so that a failed wait still leaves a server for later tests.
        int port = server.port();
        server.stop();
        try {
            create.performClick();
            waitFor("the network error dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server = ReplacementServer.start(port);
        }
        // Once the error dialog is up, the progress bar must be hidden again.
        assertEquals(View.GONE, signup.progressBar.getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Try again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The retry sends the form as it is now.
        signup.firstNameField.setText("Evie");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("personal details", () -> Screens.top(root) instanceof BirthdateFragment);
        assertTrue(CodaApplication.isLoggedIn());
        assertEquals("Evie", CodaApplication.getCurrentUser().first_name);
    }

    @Test
    public void loginSubmitsOnceWhileAnAnswerIsAwaited() {
        server.addUser("once@example.com", "secret", "One", "Ce");
        RootActivity root = Screens.start("login_signup");
        waitFor("the welcome screen", () -> Screens.top(root) instanceof WelcomeFragment);
        root.findViewById(R.id.buttonLogin).performClick();
        waitFor("the login screen", () -> Screens.top(root) instanceof LoginFragment && Screens.top(root).isResumed());
        LoginFragment login = (LoginFragment) Screens.top(root);

        login.emailField.setText("once@example.com");
        login.passwordField.setText("secret");
        root.findViewById(R.id.login_with_coda_link).performClick();
        // The second click follows the first at once, so only the fragment's own guard keeps it
        // from posting again; the count of exactly one login post checks that guard.
        root.findViewById(R.id.login_with_coda_link).performClick();
        waitFor("home", () -> Screens.top(root) instanceof CategoryTabsFragment);
        assertEquals(1, Collections.frequency(server.requestLog(), "POST /api1/login"));
        assertNull(login.emailField.getError());
    }
}
