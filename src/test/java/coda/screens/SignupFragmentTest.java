/*
 * Drives e-mail signup through the screens as a user would. openSignup waits for the welcome
 * screen, clicks Sign-up and returns the signup fragment once it is on top and resumed. fill types
 * all four fields and presses create. The first test starts from the launcher activity with a
 * device account registered and checks that the e-mail is prefilled. It then tries three invalid
 * forms, confirms none reached POST /api1/signup, and signs up into the birthdate screen logged
 * in. The second test uses an e-mail the server already holds and expects a dialog that leads to
 * login without a session.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.R;
import coda.RootActivity;

import net.zalrario.ZalraRioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** E-mail signup from the welcome screen's Sign-up button. */
public class SignupFragmentTest extends AppTestBase {

    private static SignupFragment openSignup(RootActivity root) {
        waitFor("the welcome screen", () -> Screens.top(root) instanceof WelcomeFragment);
        root.findViewById(R.id.buttonSignUp).performClick();
        // Waiting for isResumed as well as the type means the fields and the create button are in
        // place before fill is used; the cast returns the same top fragment the wait saw.
        waitFor("the signup screen", () -> Screens.top(root) instanceof SignupFragment && Screens.top(root).isResumed());
        return (SignupFragment) Screens.top(root);
    }

    /**
     * Every call sets all four fields, so one attempt's errors never depend on values left over
     * from the previous one; the click is what runs validation and, when it passes, the signup
     * request.
     */
    private static void fill(SignupFragment signup, String first, String last, String email, String password) {
        signup.firstNameField.setText(first);
        signup.lastNameField.setText(last);
        signup.emailField.setText(email);
        signup.passwordField.setText(password);
        signup.getView().findViewById(R.id.btn_signup_create).performClick();
    }

    @Test
    public void aNewUserSignsUpWithThePrefilledEmailAndGoesToPersonalDetails() {
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account("cy@example.com", "com.google"), null, null);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Starting ZalraRioActivity with a launcher intent runs the real startup path; follow is
        // expected to yield the RootActivity it hands over to.
        Activity splash = Robolectric.buildActivity(ZalraRioActivity.class, launch).setup().get();
        RootActivity root = follow(splash, RootActivity.class);
        SignupFragment signup = openSignup(root);
        assertEquals("cy@example.com", signup.emailField.getText().toString());

        // Each invalid form breaks one rule: an empty first name, an e-mail without "@", and the
        // 3-character password "abc", while the 4-character "abcd" later passes.
        fill(signup, "", "Yu", "cy@example.com", "pass1");
        assertEquals("Please enter your first name", String.valueOf(signup.firstNameField.getError()));
        fill(signup, "Cy", "Yu", "cy.example.com", "pass1");
        assertEquals("Please enter a valid e-mail address", String.valueOf(signup.emailField.getError()));
        fill(signup, "Cy", "Yu", "cy@example.com", "abc");
        assertEquals("Please enter your password", String.valueOf(signup.passwordField.getError()));
        // The request log shows the three rejected forms were stopped on the device, before any
        // signup call reached the server.
        assertFalse(server.requestLog().contains("POST /api1/signup"));

        fill(signup, "Cy", "Yu", "cy@example.com", "abcd");
        waitFor("personal details", () -> Screens.top(root) instanceof BirthdateFragment);
        assertTrue(CodaApplication.isLoggedIn());
        assertEquals("Cy", CodaApplication.getCurrentUser().first_name);
    }

    @Test
    public void aTakenEmailOffersTheLogin() {
        server.addUser("dee@example.com", "secret", "Dee", "Ray");
        RootActivity root = Screens.start("login_signup");
        SignupFragment signup = openSignup(root);

        fill(signup, "Dee", "Ray", "dee@example.com", "other");
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Let's get started", String.valueOf(shadowOf(dialog).getTitle()));
        // Being offered the login is not being logged in: no session exists while the dialog
        // shows, nor after its positive button opens the login screen.
        assertFalse(CodaApplication.isLoggedIn());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the login screen", () -> Screens.top(root) instanceof LoginFragment);
        assertNull(CodaApplication.getCurrentUser());
    }
}
