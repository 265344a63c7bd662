package coda.analytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * An event in the activity log.
 */
public class AnalyticsEvent {

    private final static String TAG = AnalyticsEvent.class.getSimpleName();

    /**
     * type of the event (written as eventName)
     */
    public EventType type;

    /**
     * parameters of the event (written into its JSON form)
     */
    public HashMap<String, String> params = new HashMap<>();

    /**
     * A null type is allowed: such an event has no activityType param and no eventName.
     */
    public AnalyticsEvent(EventType type) {
        this.type = type;
        // Every event carries activityType equal to the enum name, e.g. add_to_cart. toJson also
        // writes the same name as eventName.
        if (type != null) {
            this.params.put("activityType", type.toString());
        }
    }

    /**
     * get current language code
     */
    public static String currentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Add params to the activity
     */
    public final void addParams(Map<String, String> params) {
        // putAll replaces existing keys, so this can overwrite activityType.
        this.params.putAll(params);
    }

    /**
     * Get param by the given key
     */
    public final String getParam(String key) {
        return this.params.get(key);
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            if (this.type != null) {
                json.put("eventName", this.type.name());
            }
            // Params are written after eventName, so a param keyed "eventName" replaces it.
            for (String key : this.params.keySet()) {
                json.put(key, this.params.get(key));
            }
            return json;
        } catch (Exception e) {
            // Checked JSON failures are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        String baseToString = super.toString();
        return baseToString + "/" + this.toJson();
    }
}
