/*
 * Checks that page routes open WebPageFragment on the test server's pages under the right
 * action-bar title, and that links inside the app's web views are handled by the app. openedPage
 * waits for a WebPageFragment whose WebView last loaded a URL with the expected start and returns
 * that WebView. fetch then reads the same URL over HTTP, since Robolectric's WebView only records
 * URLs and renders nothing. The tests cover terms with an in-app zalrario link, a mailto link from
 * the ScriptingEngine WebView, a table of page routes and the generic web route.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.ScriptingEngine;
import coda.navigation.RouteName;
import coda.navigation.Router;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Web page routes open WebPageFragment on the replacement server's pages; zalrario: links route in the app. */
public class WebPageTest extends AppTestBase {



    /** The page's WebView once the route's WebPageFragment shows with the given URL start. */
    private static WebView openedPage(RootActivity root, String urlStart) {
        // Only the start of the URL is matched, so the parameters after the trailing "&" can vary.
        // The fragment's view must exist before the WebView can be looked up in it.
        waitFor("a page at " + urlStart, () -> Screens.top(root) instanceof WebPageFragment && Screens.top(root).getView() != null
                && String.valueOf(shadowOf((WebView) Screens.top(root).getView().findViewById(R.id.web_view))
                .getLastLoadedUrl()).startsWith(urlStart));
        return (WebView) Screens.top(root).getView().findViewById(R.id.web_view);
    }

    /** What the WebView gets from that URL (it escapes the braces of unfilled placeholders, such as a guest's deviceId). */
    private static String fetch(String url) throws Exception {
        // Only braces are escaped: "{x}" is requested as "%7Bx%7D", and every other character of
        // the URL is sent as loaded.
        String escaped = url.replace("{", "%7B").replace("}", "%7D");
        HttpURLConnection connection = (HttpURLConnection) new URL(escaped).openConnection();
        // The URL is the assertion's message, so a failing status names the page; a non-200 answer
        // fails here before any body is read.
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void termsShowsTheServersPageAndItsZalrarioLinkRoutesInTheApp() throws Exception {
        RootActivity root = Screens.home();
        // route returns true when the router accepts the route name; the page and its title are
        // checked after that.
        assertTrue(Router.getInstance().route(RouteName.terms));
        WebView page = openedPage(root, server.baseUrl() + "/api1/get-page?page=terms&");
        assertEquals(root.getString(R.string.term_of_use), root.getSupportActionBar().getTitle().toString());
        String html = fetch(shadowOf(page).getLastLoadedUrl());
        assertTrue(html, html.contains("Terms of Service") && html.contains("href=\"zalrario://returns\""));

        // The user taps the page's link: the app routes it instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "zalrario://returns"));
        openedPage(root, server.baseUrl() + "/api1/get-page?page=returns&");
        assertEquals(root.getString(R.string.lbl_return_policy), root.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aMailLinkInTheAppsWebViewOpensOutsideTheApp() {
        RootActivity root = Screens.home();
        // The ScriptingEngine's WebView has its own client, and a mailto link there must leave the
        // app as an ACTION_VIEW intent carrying the same URI.
        WebView engine = ScriptingEngine.getInstance().webView;
        assertTrue(shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, "mailto:help@example.com"));
        Intent sent = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals(Uri.parse("mailto:help@example.com"), sent.getData());
    }

    @Test
    public void eachPageRouteLoadsItsPageUnderItsTitleAndWebTakesAnyUrl() throws Exception {
        RootActivity root = Screens.home();
        Object[][] pages = {
                {RouteName.privacy, "/api1/get-page?page=privacy&", R.string.pref_title_privacy, "Privacy Policy"},
                {RouteName.shipping, "/api1/get-page?page=shipping&", R.string.shipping, "Shipping"},
                {RouteName.credits, "/api1/get-page?page=credits&", R.string.pref_third_party_licenses, "Credits"},
                {RouteName.debug, "/debug.html", R.string.lbl_debug_your_app, "zalrario://cart"},
        };
        for (Object[] expected : pages) {
            assertTrue(Router.getInstance().route((RouteName) expected[0]));
            WebView page = openedPage(root, server.baseUrl() + expected[1]);
            assertEquals(root.getString((int) expected[2]), root.getSupportActionBar().getTitle().toString());
            assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains((String) expected[3]));
        }

        String url = server.baseUrl() + "/api1/get-page?page=returns";
        // The web route takes its title and target from the query: Uri.encode keeps the target's
        // own "?" and "=" inside the url parameter, and %20 decodes to the space in "Our returns".
        assertTrue(Router.getInstance().routeUri(Uri.parse("zalrario://web?title=Our%20returns&url=" + Uri.encode(url))));
        // Here the whole target URL is the expected start, so the page must be loaded from that
        // URL unchanged.
        openedPage(root, url);
        assertEquals("Our returns", root.getSupportActionBar().getTitle().toString());
    }
}
