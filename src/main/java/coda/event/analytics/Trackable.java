package coda.event.analytics;

import java.util.Map;

import org.json.JSONObject;

/**
 * Trackable is the interface that holds all the necessary info about an event that should be tracked
 * - a label, or name to identify the event
 * - a list of parameters
 *
 */
public interface Trackable {
    /**
     * @return a JSON Object listing the properties to take with the event.
     */
    JSONObject toJson();

    /**
     * @return the name of the message to identify it, e.g. "App load"
     */
    String getName();

    /**
     * Returns the parameters sent with the event, keyed by name.
     */
    Map<String, String> getParams();

    /**
     * Merges the given entries into the parameters. Whether existing keys are replaced depends on
     * the implementation.
     */
    void addParams(Map<String, String> map);
}
