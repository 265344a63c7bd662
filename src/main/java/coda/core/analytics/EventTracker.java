/*
 * Collects analytics events in one shared queue. track, enqueue and recordAbTests all lead to add,
 * which keeps only Trackable objects and stamps each one with a copy of the current
 * super-properties. The super-properties are loaded from the property.* preferences. flush drains
 * the queue under the lock and then logs outside it. init runs first at start, because it hands
 * the shared preferences to TrackingHelper and rebuilds the super-properties.
 */
package coda.core.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import coda.event.analytics.Trackable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide analytics tracker. Tracked events wait in a queue, each carrying the
 * super-properties (the property.* preferences, without the prefix) that were set when it was
 * tracked; flush writes them to the log and empties the queue. No analytics server is named
 * anywhere in the app, so the log is where events go.
 * All methods are safe to call from any thread.
 */
public final class EventTracker {
    private static final String TAG = EventTracker.class.getSimpleName();

    /**
     * Preference keys with this prefix become super-properties.
     */
    static final String PROPERTY_PREFIX = "property.";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final EventTracker instance = new EventTracker();

    /**
     * Guarded by this object's lock, like the queue: every read and write of it happens inside a
     * synchronized method or block.
     */
    private final Map<String, String> superProperties = new HashMap<>();

    private final List<Trackable> queue = new ArrayList<>();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * Runs before CodaApplication has opened its preferences, so it opens the same userPresets
     * file itself. Events still queued from an earlier start are flushed first, and the
     * super-properties are rebuilt from the file.
     */
    public static void init(Context context) {
        // The context is not kept. Only the preferences it opens are stored, in TrackingHelper.
        SharedPreferences prefs = context.getSharedPreferences("userPresets", Context.MODE_PRIVATE);
        TrackingHelper.getInstance().prefs = prefs;
        instance.flush();
        // With replace set to true, properties whose preference has since been removed do not
        // carry over from earlier in the process.
        instance.populateProperties(prefs, true);
    }

    /**
     * Queues the event with the current super-properties. A null event is ignored.
     */
    public static void track(Trackable trackable) {
        instance.add(trackable);
    }

    /**
     * Queues Trackables; anything else, such as a server response, is ignored.
     */
    public void enqueue(Object item) {
        add(item);
    }

    /**
     * Callbacks hand every response over here. Trackables are queued; responses carry no
     * A/B test data the app reads, so they are ignored.
     */
    public void recordAbTests(Object item) {
        add(item);
    }

    /**
     * Copies every property.* preference into the super-properties, named without the prefix.
     * With replace set, super-properties whose preference is gone are dropped first, so the set
     * matches the preferences exactly; otherwise the values are merged into the current set.
     */
    public synchronized void populateProperties(SharedPreferences preferences, boolean replace) {
        if (replace) {
            superProperties.clear();
        }
        if (preferences == null) {
            return;
        }
        // Example: with property.email=a and theme=dark stored, the super-properties become
        // {email=a}, because keys without the prefix are skipped.
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null keys and null values are skipped, and every value is stored as its
            // String.valueOf text, so a Boolean true becomes "true".
            if (key != null && key.startsWith(PROPERTY_PREFIX) && value != null) {
                superProperties.put(key.substring(PROPERTY_PREFIX.length()), String.valueOf(value));
            }
        }
    }

    /**
     * Writes every queued event to the log, oldest first, and empties the queue.
     */
    public void flush() {
        List<Trackable> sent;
        // Copying under the lock and logging outside it keeps add from waiting on log output.
        // Events tracked while the log is being written wait for the next flush.
        synchronized (this) {
            sent = new ArrayList<>(queue);
            queue.clear();
        }
        for (Trackable trackable : sent) {
            Log.i(TAG, trackable.getName() + " " + trackable.toJson());
        }
    }

    /**
     * The events tracked since the last flush, oldest first, as an unmodifiable copy.
     */
    public synchronized List<Trackable> getQueue() {
        // The copy is taken under the lock, so events tracked later do not change the returned
        // list.
        return Collections.unmodifiableList(new ArrayList<>(queue));
    }

    private synchronized void add(Object item) {
        if (!(item instanceof Trackable)) {
            return;
        }
        Trackable trackable = (Trackable) item;
        // The event's own parameters win over super-properties of the same name.
        Map<String, String> properties = new HashMap<>(superProperties);
        // Example: with a super-property email=a and an event parameter email=b, email is removed
        // from the copy, so the event keeps b.
        properties.keySet().removeAll(trackable.getParams().keySet());
        trackable.addParams(properties);
        // The Trackable object itself is queued, not a copy, so changes made to it before flush
        // appear in the log.
        queue.add(trackable);
        Log.d(TAG, "Tracked " + trackable.getName());
    }
}
