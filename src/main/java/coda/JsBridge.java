/*
 * Keeps the ScriptingEngine, the WebView and the application context for the web code, plus a
 * handler tied to the main looper.
 */
package coda;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/**
 * This class represent the bridge between the app and any web code running in
 * webviews.
 */
public class JsBridge {

    private static final String TAG = JsBridge.class.getSimpleName();

    private static String[] ROUTES = {
            "route",
            "open_side_menu",
            "close_side_menu"
    };

    private ScriptingEngine master;
    private WebView webView;

    private Context context;
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public JsBridge(Context context, ScriptingEngine master, WebView webView) {
        if (webView == null) {
            throw new NullPointerException("master == null");
        }

        this.master = master;
        this.webView = webView;

        // Only the application context is kept, so the bridge holds no reference to the context
        // the caller passed in.
        this.context = context.getApplicationContext();
    }
}
