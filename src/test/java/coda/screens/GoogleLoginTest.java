/*
 * Drives Google sign-in from both the login and the signup screens. A Google account is registered
 * in AccountManager before the welcome screen opens. Login must post to /google-signup and land on
 * home with that account's address. Signup must log in with the same address and continue to
 * BirthdateFragment rather than home.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.R;
import coda.RootActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Google sign-in. The Play services stand-in connects with the device's Google account and
 * hands a token naming it to the app, which signs in through POST /google-signup.
 */
public class GoogleLoginTest extends AppTestBase {

    /**
     * Registers the account before starting the activity, so it is already present when a Google
     * button is tapped, and returns once the welcome screen is on top.
     */
    private static RootActivity welcomeWithGoogleAccount(String account) {
        // The account type "com.google" marks it as a Google account. A null password and null
        // extras are enough here.
        AccountManager.get(RuntimeEnvironment.getApplication())
                .addAccountExplicitly(new Account(account, "com.google"), null, null);
        RootActivity root = Screens.start("login_signup");
        waitFor("the welcome screen", () -> Screens.top(root) instanceof WelcomeFragment);
        return root;
    }

    @Test
    public void theGoogleButtonOfTheLoginScreenSignsInAndGoesHome() {
        RootActivity root = welcomeWithGoogleAccount("gus.moe@example.com");
        root.findViewById(R.id.buttonLogin).performClick();
        waitFor("the login screen", () -> Screens.top(root) instanceof LoginFragment && Screens.top(root).isResumed());

        // A single tap must carry the whole flow through to home.
        root.findViewById(R.id.google_login_button).performClick();
        waitFor("home", () -> Screens.top(root) instanceof CategoryTabsFragment);
        assertTrue(server.requestLog().contains("POST /api1/google-signup"));
        assertEquals("gus.moe@example.com", CodaApplication.getCurrentUser().email_address);
    }

    @Test
    public void theGoogleButtonOfTheSignupScreenSignsUpAndGoesToPersonalDetails() {
        RootActivity root = welcomeWithGoogleAccount("hal.orr@example.com");
        root.findViewById(R.id.buttonSignUp).performClick();
        waitFor("the signup screen", () -> Screens.top(root) instanceof SignupFragment && Screens.top(root).isResumed());

        root.findViewById(R.id.btn_signup_google).performClick();
        // Signup goes on to personal details, where login went home. The user is nevertheless
        // already logged in with the account's address.
        waitFor("personal details", () -> Screens.top(root) instanceof BirthdateFragment);
        assertTrue(CodaApplication.isLoggedIn());
        assertEquals("hal.orr@example.com", CodaApplication.getCurrentUser().email_address);
    }
}
