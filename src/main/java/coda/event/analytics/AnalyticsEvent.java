/*
 * Holds one analytics event: an AnalyticsEventType that supplies its name and a mutable map of
 * string parameters that forms its JSON body. Callers fill the map through putParam or addParams,
 * then read it through getParams or toJson, both of which read the live map.
 */
package coda.event.analytics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Specifies an event to be tracked by the analytics service.
 *
 */
public class AnalyticsEvent implements Trackable {

    /**
     * Numbers are stored as their String.valueOf text, so putParam("n", 3) stores "3" and
     * putParam("p", 1.5f) stores "1.5".
     */
    private Map<String, String> params = new HashMap<String, String>();

    private AnalyticsEventType type;

    /**
     * 
     * @param type of analytics event to create
     */
    public AnalyticsEvent(AnalyticsEventType type) {
        this.type = type;
    }

    @Override
    public final String getName() {
        // A null or empty label falls back to the constant's own name.
        if (!TextUtils.isEmpty(type.label)) {
            return type.label;
        } else {
            return type.name();
        }
    }

    @Override
    public final JSONObject toJson() {
        return new JSONObject(params);
    }

    @Override
    public final Map<String, String> getParams() {
        // Returns the map itself, so edits made through it change this event.
        return params;
    }

    @Override
    public final void addParams(Map<String, String> map) {
        // Incoming values overwrite any existing keys of the same name.
        params.putAll(map);
    }

    public final void putParam(String key, String value) {
        params.put(key, value);
    }

    public final void putParam(String key, int value) {
        putParam(key, String.valueOf(value));
    }

    public final void putParam(String key, float value) {
        putParam(key, String.valueOf(value));
    }
}
