/*
 * WebView client for the root screen that decides where each followed link goes and reports
 * finished pages to the ScriptingEngine. Every intercepted link first calls onShow on the
 * activity, which also serves as the VisibilityListener. http and https links load in the same
 * WebView, links with the router scheme go to the Router, and any other scheme is offered to other
 * apps through a VIEW intent.
 */
package coda.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import coda.RootActivity;
import coda.ScriptingEngine;
import coda.callback.VisibilityListener;
import coda.navigation.Router;

/**
 * Custom WebViewClient is used to detect the completion of loading the scripting engine
 * in the WebView so the pageHelper can be made aware that it can start loading.
 */
public class RootWebViewClient extends WebViewClient {

    private static final String TAG = RootWebViewClient.class.getSimpleName();

    private RootActivity activity;
    private ScriptingEngine pageHelper;

    private VisibilityListener listener;

    public RootWebViewClient(RootActivity activity, ScriptingEngine pageHelper) {
        this.activity = activity;
        this.pageHelper = pageHelper;
        // The activity is stored twice: as itself, for starting intents, and as the visibility
        // listener.
        this.listener = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i(TAG, "Processing webview url click: " + url);
        listener.onShow();

        // Handle HTTP and custom protocol URLs
        if (url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:")) {
            Log.i(TAG, "Loading HTTP/HTTPS link internally (capturing intent): " + url);
            view.loadUrl(url);

        } else {

            if (Uri.parse(url).getScheme().trim().equalsIgnoreCase("zalrario")) {
                Log.i(TAG, "Loading Router link internally (no intent): " + url);
                Router.getInstance().routeUri(Uri.parse(url));

            } else {
                Log.i(TAG, "Loading HTTP/HTTPS link externally (dispatching intent): " + url);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    Log.e(TAG, "Could not launch activity based on intent URL: " + url, exception);
                }
            }
        }
        // Always true, so the WebView never loads an intercepted URL on its own, even when no app
        // could take the intent.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i(TAG, "Finished loading URL: " + url);
        // The pageHelper field only gates the static markReady call, which runs after every
        // finished page, not just the first.
        if (pageHelper != null) {
            ScriptingEngine.markReady();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any SSL error cancels the load.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e(TAG, "Error: " + description + " @ " + failingUrl + " / " + errorCode);
    }
}
