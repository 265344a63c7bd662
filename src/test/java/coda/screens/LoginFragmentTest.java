/*
 * Tests e-mail login reached from the welcome screen. A wrong password shows a dialog offering
 * guest or signup, and the right one logs in, goes home and loads the cart the server holds. Empty
 * fields raise field errors and nothing is sent. A login answer that arrives while the activity is
 * paused is held back until it resumes.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.R;
import coda.RootActivity;
import coda.ShoppingCart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** E-mail login from the welcome screen's Login button. */
public class LoginFragmentTest extends AppTestBase {

    /**
     * Returns the login fragment only once it is resumed, so its fields and buttons can be used
     * straight away.
     */
    private static LoginFragment openLogin(RootActivity root) {
        waitFor("the welcome screen", () -> Screens.top(root) instanceof WelcomeFragment);
        root.findViewById(R.id.buttonLogin).performClick();
        waitFor("the login screen", () -> Screens.top(root) instanceof LoginFragment && Screens.top(root).isResumed());
        return (LoginFragment) Screens.top(root);
    }

    @Test
    public void wrongPasswordShowsTheFailureDialogAndTheRightOneGoesHome() {
        server.addUser("ann@example.com", "secret", "Ann", "Lee");
        // Item 1008 is put in her server-side cart, to be seen after login.
        server.addToCart("ann@example.com", 1008);
        RootActivity root = Screens.start("login_signup");
        LoginFragment login = openLogin(root);

        login.emailField.setText("ann@example.com");
        login.passwordField.setText("wrong");
        // login_with_coda_link is the submit control for the e-mail form.
        root.findViewById(R.id.login_with_coda_link).performClick();
        waitFor("the failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Continue as guest", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Sign up", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(CodaApplication.isLoggedIn());
        // Continue as guest closes the dialog and leaves her logged out, so the same screen can be
        // retried.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor("the dialog to close", () -> !dialog.isShowing());

        login.passwordField.setText("secret");
        root.findViewById(R.id.login_with_coda_link).performClick();
        waitFor("home", () -> Screens.top(root) instanceof CategoryTabsFragment);
        assertTrue(CodaApplication.isLoggedIn());
        assertEquals("ann@example.com", CodaApplication.getCurrentUser().email_address);

        // The cart the server kept for her is loaded at login.
        waitFor("her cart", () -> ShoppingCart.getInstance().getItemCount() == 1);
        // The cart menu item opens a popup, and its list must show the one server item.
        assertTrue(shadowOf(root).clickMenuItem(R.id.action_cart));
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, ((RecyclerView) panel.findViewById(R.id.items_list)).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyFieldShowsItsErrorAndSendsNothing() {
        RootActivity root = Screens.start("login_signup");
        LoginFragment login = openLogin(root);

        // With both fields empty only the e-mail error appears, so the checks stop at the first
        // empty field.
        root.findViewById(R.id.login_with_coda_link).performClick();
        assertEquals("Please enter your e-mail address", String.valueOf(login.emailField.getError()));
        assertNull(login.passwordField.getError());

        login.emailField.setText("ann@example.com");
        root.findViewById(R.id.login_with_coda_link).performClick();
        assertEquals("Please enter your password", String.valueOf(login.passwordField.getError()));
        // Neither submit reached the server.
        assertFalse(server.requestLog().contains("POST /api1/login"));
    }

    @Test
    public void aResultThatArrivesWhileThePageIsPausedIsHandedOnAtResume() {
        server.addUser("bo@example.com", "secret", "Bo", "Ng");
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://login_signup"))).setup();
        RootActivity root = controller.get();
        LoginFragment login = openLogin(root);

        login.emailField.setText("bo@example.com");
        login.passwordField.setText("secret");
        root.findViewById(R.id.login_with_coda_link).performClick();
        // Pausing right after the tap lets the login answer arrive while the activity is paused.
        controller.pause();
        waitFor("the login answer", () -> server.requestLog().contains("POST /api1/login") && CodaApplication.isLoggedIn());
        // This always-true wait only gives waitFor one more pass, so the result has been posted
        // before the checks below.
        waitFor("the result to be posted", () -> true);
        // The spinner is still showing, so the result has not been handled while paused.
        assertEquals(View.VISIBLE, login.progressBar.getVisibility());

        // On resume the held result is handed on and navigation to home follows.
        controller.resume();
        waitFor("home", () -> Screens.top(root) instanceof CategoryTabsFragment);
    }
}
