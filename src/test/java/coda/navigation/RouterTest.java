/*
 * Checks that each route sets the lock of the navigation drawer's start edge. Login keeps the
 * drawer locked closed, home unlocks it, and a return to login locks it again. Router is reached
 * through getInstance, and its route calls change the fragment and drawer of this RootActivity.
 */
package coda.navigation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.screens.CategoryTabsFragment;
import coda.screens.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RouterTest extends AppTestBase {

    private static Fragment shown(RootActivity root) {
        return root.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void hiddenNavRoutesLockTheDrawerAndOtherRoutesUnlockIt() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://login"))).setup().get();
        DrawerLayout drawer = (DrawerLayout) root.findViewById(R.id.drawer_layout);
        waitFor("the login screen", () -> shown(root) instanceof LoginFragment);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));

        Router.getInstance().route(RouteName.home);
        waitFor("home", () -> shown(root) instanceof CategoryTabsFragment);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));

        Router.getInstance().route(RouteName.login);
        waitFor("the login screen again", () -> shown(root) instanceof LoginFragment);
        // The drawer locks again on the way back to login, so the lock is set on every route and
        // not only when the activity starts.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
    }
}
