/*
 * WebView client that routes followed links and, once a page loads, hands the page's URL and HTML
 * to the page-side window.CodaNative.processHTML function. shouldOverrideUrlLoading calls the
 * listener's onShow, then picks a route. http and https links load in the same WebView, with a
 * guid query parameter added when the URL contains api. Router-scheme links go to the Router, and
 * other schemes open through a VIEW intent. onPageFinished calls onHide, and any load error sends
 * the app to the no_network route.
 */
package coda.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import coda.CodaApplication;
import coda.callback.VisibilityListener;
import coda.navigation.Router;
import coda.navigation.RouteName;

import java.util.Set;
import java.util.UUID;

public class UrlWebViewClient extends WebViewClient {

    private static final String TAG = UrlWebViewClient.class.getSimpleName();

    private VisibilityListener listener;

    public UrlWebViewClient(VisibilityListener activity) {
        this.listener = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i(TAG, "Processing webview url click: " + url);
        listener.onShow();

        boolean isProcessed = false;

        // Handle HTTP and custom protocol URLs
        if (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:")) {
            Log.i(TAG, "Loading HTTP/HTTPS link internally (capturing intent): " + url);
            // Any URL containing the substring api anywhere, host or path included, gets this
            // treatment.
            if (url.contains("api")){
                Uri parsed = Uri.parse(url);
                Set<String> queryParameterNames = parsed.getQueryParameterNames();
                if (!queryParameterNames.contains("guid")) {
                    SharedPreferences preferences = CodaApplication.getPreferences();
                    // The guid comes from the property.guid preference; when none is stored, a new
                    // random UUID is used for this request only, since it is not saved.
                    parsed = parsed.buildUpon()
                            .appendQueryParameter("guid", preferences.getString("property.guid", UUID.randomUUID().toString()))
                            .build();
                }
                view.loadUrl(parsed.toString());
            } else {
                view.loadUrl(url);
            }
            isProcessed = true;
        } else {
            if (Uri.parse(url).getScheme().trim().equalsIgnoreCase("zalrario")) {
                Log.i(TAG, "Loading Router link internally (no intent): " + url);
                Router.getInstance().routeUri(Uri.parse(url));
                isProcessed = true;

            } else {

                try {
                    Log.i(TAG, "Loading HTTP/HTTPS link externally (dispatching intent): " + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    isProcessed = true;
                } catch (ActivityNotFoundException exception) {
                    Log.e(TAG, "Could not launch activity based on intent URL: " + url, exception);
                }
            }
        }
        // False only when no app can handle a non-http link, which lets the WebView try to load it
        // itself.
        return isProcessed;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Escape the URL so it stays inside the JavaScript string literal
        String escapedUrl = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, so a URL like a'b becomes a\'b; in
        // the other order, the backslash added for the quote would be doubled again and the string
        // would end early. The page's html element content is wrapped in html tags again before it
        // is passed.
        view.loadUrl("javascript:window.CodaNative.processHTML('" + escapedUrl + "','<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
        listener.onHide();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e(TAG, "Error: " + description + " @ " + failingUrl + " / " + errorCode);
        // Every reported load error, whatever its code, routes to the no_network screen.
        Router.getInstance().route(RouteName.no_network);
    }
}
