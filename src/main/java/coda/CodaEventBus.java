package coda;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralrolor.mobihelp.Mobihelp;
import com.squareup.otto.Bus;

import coda.analytics.AnalyticsEvent;
import coda.event.scripting.ScriptErrorEvent;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Single Otto bus that adds global params to events and mirrors them to the scripting engine and
 * Mobihelp breadcrumbs.
 */
public final class CodaEventBus {

    private static final String logTag = CodaEventBus.class.getSimpleName();
    private static final CodaEventBus instance = new CodaEventBus();
    private static final Bus bus = new Bus();
    private Handler mainHandler;
    private Map<String, String> globalParams;
    /**
     * Subscribers are kept by identity, so a second register call for the same object is skipped.
     */
    private Set<Object> registeredObjects;

    private CodaEventBus() {
        mainHandler = new Handler(Looper.getMainLooper());
        globalParams = new HashMap<String, String>();
        registeredObjects = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    }

    public static CodaEventBus getInstance() {
        return instance;
    }

    /**
     * Registers the subscriber with the event bus. If the subscriber is already registered,
     * then nothing will happen
     * @param subscriber - A callback method to receive events
     */
    public final void register(Object subscriber) {
        if (!registeredObjects.contains(subscriber)) {
            bus.register(subscriber);
            registeredObjects.add(subscriber);
        }
    }

    /**
     * Unregisters the subscriber from the event bus. If the subscriber is not registered, then
     * nothing will happen
     * @param subscriber - The callback to remove
     */
    public final void unregister(Object subscriber) {
        // Otto throws when unregistering an unknown object. This check makes repeated calls
        // harmless.
        if (registeredObjects.contains(subscriber)) {
            bus.unregister(subscriber);
            registeredObjects.remove(subscriber);
        }
    }

    /**
     * Posts the event to the Otto event bus and forwards it as JSON to the scripting engine
     * @param event the event to post
     */
    public final void post(AnalyticsEvent event) {
        // Params are merged before dispatch, so subscribers already see them.
        event.addParams(globalParams);
        // Send the event through Otto
        bus.post(event);

        // Send the event in JSON to the scripting engine
        if (ScriptingEngine.isReady()) {
            ScriptingEngine engine = ScriptingEngine.getInstance();
            Log.d(ScriptingEngine.tag, "Scripting engine got CodaEvent: " + event.toString());
            String command = null;
            // Script errors are only logged, never sent back to the engine, so a failing handler
            // does not receive its own error.
            if (event instanceof ScriptErrorEvent) {
                ScriptErrorEvent scriptError = (ScriptErrorEvent) event;
                command = "Scripting Error: '" + scriptError.details + "' on line " + scriptError.line + " @ " + scriptError.message;
                Log.e(ScriptingEngine.tag, command);
            } else {
                // The typeof guard makes the call a no-op until the page defines
                // CodaJS.handleEvent. void(0) stops loadUrl from replacing the page with the
                // result.
                command =
                        "if(typeof CodaJS.handleEvent === 'function'){"
                                + "CodaJS.handleEvent(" + URLEncoder.encode(event.toJson().toString()).replace("+", "%20") + ")"
                                + "};"
                                + "void(0);";
                if (!ScriptingEngine.isReady()) {
                    Log.d(ScriptingEngine.tag, "Could not run scripting command - the scripting engine is not yet ready: " + command);
                } else {
                    final String javaScriptCommand = "javascript:" + command;
                    engine.webView.loadUrl(javaScriptCommand);
                }
            }
        }

        // Breadcrumb failures are logged and swallowed, so posting never fails because of them.
        try {
            Mobihelp.leaveBreadCrumb(event.type.name());
        } catch (Exception ex) {
            Log.e(logTag, "Could not report breadcrumb to Mobihelp: " + ex, ex);
        }
    }

    public final void postOnMainThread(AnalyticsEvent event) {
        // For callers off the main thread. The default Otto bus rejects posts from other threads.
        mainHandler.post(new PostEventRunnable(this, event));
    }

    public static void postRaw(Object target) {
        // Bypasses global params, scripting and breadcrumbs, and accepts any object.
        bus.post(target);
    }

    public final void updateGlobalParams(SharedPreferences preferences) {
        this.globalParams.put("lang", Locale.getDefault().getLanguage());
        this.globalParams.put("deviceId", preferences.getString("deviceId", null));
        // Without a stored guid, each call generates a new random one that is not saved. deviceId
        // and fingerprint may be null.
        this.globalParams.put("guid", preferences.getString("property.guid", UUID.randomUUID().toString()));
        this.globalParams.put("appVer", "2.8.7.1129");
        this.globalParams.put("package", "example.dealhub");
        this.globalParams.put("deviceAgent", Utils.getDeviceName());
        this.globalParams.put("source", preferences.getString("property.trafficsource", "NA"));
        this.globalParams.put("campaign", preferences.getString("property.campaignid", "NA"));
        this.globalParams.put("fingerprint", preferences.getString("fingerprint", null));
    }

    public final void addGlobalParams(AnalyticsEvent target) {
        target.addParams(this.globalParams);
    }
}
