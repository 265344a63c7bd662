/*
 * Lazily creates one shared engine that holds the WebView for script code, and keeps a
 * process-wide ready flag that the page-load callback raises and that callers check before
 * forwarding events.
 */
package coda;

import android.webkit.WebView;

/**
 * Holds the WebView that runs the app's script code. Bus events are forwarded to it as JSON once
 * its page has finished loading.
 */
public final class ScriptingEngine {

    public static final String tag = ScriptingEngine.class.getSimpleName();

    private static ScriptingEngine instance;
    /**
     * Set by RootWebViewClient when the engine's page has finished loading.
     */
    private static volatile boolean ready = false;

    /**
     * Set by the root activity, which owns the view.
     */
    public WebView webView;

    private ScriptingEngine() {
    }

    /**
     * Synchronized, so two threads making the first call at the same time still end up with one
     * shared engine.
     */
    public static synchronized ScriptingEngine getInstance() {
        if (instance == null) {
            instance = new ScriptingEngine();
        }
        return instance;
    }

    public static boolean isReady() {
        return ready;
    }

    /**
     * Nothing in this class resets ready, so once marked it stays true for the rest of the
     * process.
     */
    public static void markReady() {
        ready = true;
    }
}
