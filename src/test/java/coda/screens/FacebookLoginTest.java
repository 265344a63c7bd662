/*
 * Signs in with Facebook from the login screen. The test opens the SDK session with an access
 * token, and the app must then send POST /facebook-signup, become logged in and land on home with
 * the user the server returns.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.R;
import coda.RootActivity;

import java.util.Arrays;

import org.junit.Test;

/**
 * Facebook login. The SDK's login activity cannot reach Facebook here, so the test opens
 * the session with a token, as that activity would; from there the app's FacebookSessionCallback
 * takes over and signs in through POST /facebook-signup.
 */
public class FacebookLoginTest extends AppTestBase {

    @Test
    public void anOpenedFacebookSessionSignsInAndGoesHome() {
        RootActivity root = Screens.start("login_signup");
        waitFor("the welcome screen", () -> Screens.top(root) instanceof WelcomeFragment);
        root.findViewById(R.id.buttonLogin).performClick();
        // The wait requires the login fragment to be resumed, not only on top, before the session
        // is opened.
        waitFor("the login screen", () -> Screens.top(root) instanceof LoginFragment && Screens.top(root).isResumed());

        // The address embedded in the token string is the one later expected as the user's e-mail.
        // The permissions list gives profile, e-mail and birthday.
        AccessToken token = AccessToken.createFromExistingAccessToken("facebook:fay.lin@example.com", null, null,
                AccessTokenSource.TEST_USER, Arrays.asList("public_profile", "email", "user_birthday"));
        Session.openActiveSessionWithAccessToken(root, token, null);

        waitFor("home", () -> Screens.top(root) instanceof CategoryTabsFragment);
        // The request log proves the sign-in went through the Facebook signup endpoint.
        assertTrue(server.requestLog().contains("POST /api1/facebook-signup"));
        assertTrue(CodaApplication.isLoggedIn());
        assertEquals("fay.lin@example.com", CodaApplication.getCurrentUser().email_address);
        assertEquals("Fay", CodaApplication.getCurrentUser().first_name);
    }
}
