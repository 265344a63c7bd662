/*
 * Checks how CodaErrorHandler turns a Retrofit failure into a sign-out, an alert screen or
 * nothing. shown reads the fragment in R.id.fragment_container. startedLauncher drains the
 * application's queue of started intents until it meets one aimed at ZalraRioActivity. httpError
 * builds a RetrofitError around a response with the given status and a small JSON body. The first
 * test reaches the handler through a real request made with a session the server does not know.
 * The second test calls one handler directly with timeout, 401, 500, unexpected and offline
 * failures, and checks the screen and launcher state after each.
 */
package coda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import coda.error.ApiException;
import coda.list.SearchException;
import coda.navigation.RouteName;
import coda.navigation.Router;
import coda.screens.AlertFragment;
import coda.screens.CategoryTabsFragment;

import java.net.SocketTimeoutException;
import java.util.Collections;

import net.zalrario.ZalraRioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/** Failed requests: 401 signs out, 500 shows server_error, offline or unexpected failures show no_network. */
public class CodaErrorHandlerTest extends AppTestBase {

    private static Fragment shown(RootActivity root) {
        return root.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The launcher started since the last call, if any (other started activities are skipped). */
    private static Intent startedLauncher() {
        Intent next;
        // Each getNextStartedActivity call takes the intent off the queue, so the intents skipped
        // here are gone for later checks.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && ZalraRioActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static RetrofitError httpError(String url, int status) {
        // The body is fixed for every status; only the status code and the reason text built from
        // it vary.
        Response response = new Response(url, status, "status " + status, Collections.<Header>emptyList(),
                new TypedByteArray("application/json", "{\"errid\":\"ERROR\"}".getBytes()));
        // The converter and success type are null because the handler is only given the error,
        // never a parsed body.
        return RetrofitError.httpError(url, response, null, null);
    }

    @Test
    public void unauthorizedAnswerSignsOutAndBootsToTheLauncher() {
        server.addUser("stale@example.com", "secret", "Sta", "Le");
        TestUsers.signIn(server, "stale@example.com");
        // The app still holds a session the server no longer knows.
        CodaApplication.getPreferences().edit().putString("deviceId", "expired-session").commit();
        // Clears the queue of whatever signing in started, so the check after the sign-out sees
        // only the launcher the sign-out starts.
        startedLauncher();

        // Opening a screen that loads from the server makes a request with the expired session.
        Robolectric.buildActivity(RootActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://order_history"))).setup();
        waitFor("the sign-out", () -> !CodaApplication.isLoggedIn());
        assertNull(CodaApplication.getPreferences().getString("userObject", null));
        assertNull(CodaApplication.getCurrentUser());
        Intent boot = startedLauncher();
        // The boot must be a new task, since it is started from a failing request rather than from
        // a visible screen.
        assertTrue(boot != null && (boot.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void eachFailureKindShowsItsScreenOrNone() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://home"))).setup().get();
        waitFor("home", () -> shown(root) instanceof CategoryTabsFragment);
        // Built by hand on the shown RootActivity and the shared bus, so each handleError call
        // below acts on this screen without any request.
        CodaErrorHandler handler = new CodaErrorHandler(root, CodaEventBus.getInstance());
        String url = server.baseUrl() + "/api1/get-categories";

        // A timeout and a 401 with nobody signed in change nothing.
        assertTrue(handler.handleError(RetrofitError.networkError(url, new SocketTimeoutException())) instanceof SearchException);
        assertTrue(handler.handleError(httpError(url, 401)) instanceof SearchException);
        // Idling first gives any screen change or launcher start a chance to run before asserting
        // that none happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(root) instanceof CategoryTabsFragment);
        assertNull(startedLauncher());

        handler.handleError(httpError(url, 500));
        waitFor("the server error screen", () -> shown(root) instanceof AlertFragment);
        assertEquals(root.getString(R.string.server_error_title), root.getSupportActionBar().getTitle().toString());

        // Routing home between cases makes each AlertFragment wait see a new alert, not the one
        // left by the previous case.
        Router.getInstance().route(RouteName.home);
        waitFor("home", () -> shown(root) instanceof CategoryTabsFragment);
        handler.handleError(RetrofitError.unexpectedError(url, new IllegalStateException("broken")));
        waitFor("the no network screen", () -> shown(root) instanceof AlertFragment);
        assertEquals(root.getString(R.string.no_network_title), root.getSupportActionBar().getTitle().toString());

        // Offline, any failure (even a 500) is a network failure.
        Router.getInstance().route(RouteName.home);
        waitFor("home", () -> shown(root) instanceof CategoryTabsFragment);
        ConnectivityManager connectivity = (ConnectivityManager) root.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network is made the active one, so the handler sees the device as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertTrue(handler.handleError(httpError(url, 500)) instanceof ApiException);
        waitFor("the no network screen", () -> shown(root) instanceof AlertFragment);
        assertEquals(root.getString(R.string.no_network_title), root.getSupportActionBar().getTitle().toString());
        // Nobody signed in during this test, so the offline 500 did not create a session either.
        assertFalse(CodaApplication.isLoggedIn());
    }
}
