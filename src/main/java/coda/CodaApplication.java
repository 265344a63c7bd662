/*
 * Process-wide setup: once per process it starts crash reporting and event tracking, builds the
 * Retrofit API client, opens the userPresets SharedPreferences and creates the DataManager. Other
 * code reaches this state through static accessors, so preferences, user and instance stay null
 * until onCreate has run. It also subscribes to the event bus: a loaded user is saved, an
 * unauthorized response wipes the stored session and starts ZalraRioActivity, and API errors are
 * logged. Stored keys also drive preset staleness and push registration checks.
 */
package coda;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import coda.core.analytics.EventTracker;
import coda.core.payment.PaymentManager;
import coda.event.error.ApiErrorEvent;
import coda.event.error.UnauthorizedEvent;
import coda.event.success.UserLoadedEvent;
import coda.model.DateDeserializer;
import coda.model.User;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Subscribe;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.UUID;

import net.zalrario.ZalraRioActivity;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

/**
 * Application class that is created first
 * during the app lifecycle.
 *
 */
public class CodaApplication extends MultiDexApplication {
    private static final String TAG = CodaApplication.class.getSimpleName();
    /**
     * Assigned in onCreate, not the constructor, so getInstance returns null before onCreate runs.
     */
    private static CodaApplication instance;
    public CodaAPIClient apiClient;
    public static boolean inForeground = false;
    /**
     * Taken in the constructor, so the bus already exists before onCreate and initPreferences
     * register with it.
     */
    CodaEventBus bus;
    private DataManager syncManager;
    /**
     * Static and null until initPreferences runs; every static accessor below dereferences it.
     */
    private static SharedPreferences preferences;
    /**
     * Held in a field because SharedPreferences keeps change listeners only weakly; without this
     * reference the listener could be garbage-collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * In-memory user read once by loadUser during initPreferences.
     */
    static User user;

    public static CodaApplication getInstance() {
        return instance;
    }


    public CodaApplication() {
        super();
        bus = CodaEventBus.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup so code run during initialization can already reach
        // getInstance.
        this.instance = this;
        Log.i(TAG, "Initializing Crashlytics error handler...");
        // Crash reporting starts before the rest of setup, so failures in later steps can still be
        // reported.
        Fabric.with(this, new Crashlytics());
        Fabric.getLogger().setLogLevel(Log.VERBOSE);
        Log.i(TAG, "Initializing Taplytics A/B testing framework...");

        Log.i(TAG, String.format("Is running release version? %s", Utils.isPlatformRelease()));
        // Must precede initPreferences, which calls EventTracker.getInstance().populateProperties.
        EventTracker.init(this);

        // No request logging: query arguments carry passwords and tokens
        apiClient = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("zalrario.server", "https://apiv1.example") + "/api1/")
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setErrorHandler(new CodaErrorHandler(this, bus))
                .setConverter(new GsonConverter(new GsonBuilder()
                                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                                .registerTypeAdapter(Date.class, new DateDeserializer())
                                .create()
                ))
                .build()
                .create(CodaAPIClient.class);

        // Runs after the client is built because DataManager is constructed with apiClient.
        initPreferences();
    }

    public final void initPreferences() {
        preferences = getSharedPreferences("userPresets", Context.MODE_PRIVATE);
        syncManager = new DataManager(apiClient, bus, this);
        // Registers before any events can arrive for onUserLoaded, onApiError and
        // onUnAuthorizedResponse.
        bus.register(this);
        // Depends on preferences having been assigned two lines above.
        user = loadUser();
        // Written only once; commit writes synchronously, so the value is stored before the global
        // params are built.
        if(!preferences.contains("fingerprint")) {
            preferences.edit().putString("fingerprint", Utils.getDeviceId(this)).commit();
        }
        // Written once, so the bus params and web pages keep one guid per install.
        if(!preferences.contains("property.guid")) {
            preferences.edit().putString("property.guid", UUID.randomUUID().toString()).commit();
        }
        // Runs after the fingerprint and guid writes, so the preferences handed over already
        // contain both keys.
        bus.updateGlobalParams(preferences);
        EventTracker.getInstance().populateProperties(preferences, false);
        preferenceListener = new PreferenceChangeListener(this);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Returns null when no user is stored or the stored JSON fails to parse; the parse error is
     * only printed.
     */
    static User loadUser() {
        String userData = preferences.getString("userObject", null);
        User user = null;
        if (userData != null) {
            Gson gson = new Gson();
            try {
                user = gson.fromJson(userData, User.class);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static boolean isLoggedIn() {
        String userToken = preferences.getString("userToken", null);
        // Only the token's presence is checked: a null or empty token means logged out, whatever
        // user object is stored.
        boolean loggedIn = !TextUtils.isEmpty(userToken);
        // The raw token is printed only when it is null or empty, so no real token reaches the
        // log.
        Log.d(TAG, "User token is: " + (loggedIn ? "<hidden>" : userToken));
        Log.d(TAG, String.format("User login status: %s", loggedIn));

        return loggedIn;
    }

    @Subscribe
    public void onUserLoaded(UserLoadedEvent event) {
        saveUser(event.user);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        cleanUp();
    }

    /**
     * Android does not call onTerminate on real devices, so there this runs only when called
     * directly. The tracker is flushed before the bus registrations are dropped.
     */
    public final void cleanUp() {
        EventTracker.getInstance().flush();
        bus.unregister(syncManager);
        bus.unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Log.d(TAG, "Configuration changed " + configuration.toString());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "On Low Memory fired");
    }

    @Subscribe
    public void onApiError(ApiErrorEvent event) {
        Log.e("CODA_ERROR", event.message);
    }

    @Subscribe
    public void onUnAuthorizedResponse(UnauthorizedEvent event) {
        // Acts only while a user object is stored; because the block removes it, further
        // unauthorized responses do nothing and do not start the login screen again.
        if(preferences.contains("userObject")) {
            //User authentication is no longer valid. clear cached preferences
            preferences.edit().remove("userToken")
                    .remove("userObject")
                    .remove("updated")
                    .commit();
            //Boot user back to login screen
            Intent intent = new Intent(this, ZalraRioActivity.class);
            // Starting an activity from the Application context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Stale when no update time is stored (-1) or more than 7200 seconds have passed. Example: an
     * update 3 hours ago gives 10800 seconds, which is stale; one 30 minutes ago gives 1800, which
     * is fresh. A stored time in the future yields negative seconds and also counts as stale.
     */
    public static boolean isPresetsStale() {
        boolean isStale;
        //Check time elapsed since last update
        long lastPresetsUpdateTime = preferences.getLong("updated", -1);
        Log.d(TAG, String.format("preferences last update time %s", lastPresetsUpdateTime));
        String lastUpdatedTimeStr = (new Date(lastPresetsUpdateTime)).toString();
        Log.d(TAG, "Last presets update time " + lastUpdatedTimeStr);
        if (lastPresetsUpdateTime >= 0) {
            //pre-cached preferences available
            Date nowD = new Date();
            java.sql.Timestamp now = new java.sql.Timestamp(nowD.getTime());
            long nowInMillis = now.getTime();
            Log.d(TAG, String.format("Seconds from last presets update: %s", (nowInMillis - lastPresetsUpdateTime) / 1000));
            // The millisecond timestamp is replaced by elapsed whole seconds; the check below
            // reads it in that unit.
            lastPresetsUpdateTime = (nowInMillis - lastPresetsUpdateTime) / 1000;
        }

        if ((lastPresetsUpdateTime < 0) || (lastPresetsUpdateTime > 7200)) {
            //No valid preferences available
            Log.d(TAG, "preferences are stale");
            isStale = true;
        } else {
            //Use cached preferences
            Log.d(TAG, "preferences are fresh");
            isStale = false;
        }
        return isStale;
    }

    /**
     * user must not be null, because its email_address is read. The commit finishes before
     * payments are loaded, and the static user field is not updated here.
     */
    public static void saveUser(User user) {
        Gson gson = new Gson();
        String userData = gson.toJson(user);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userObject", userData);
        editor.putString("property.email", user.email_address);
        editor.commit();
        PaymentManager.getInstance().loadPayments(user);
    }

    /**
     * Returns the user loaded at startup, or null if none was stored or it failed to parse.
     */
    public static User getCurrentUser() {
        return user;
    }

    /**
     * Returns "" when no id is stored or when it was saved under a different app version. A
     * missing stored version defaults to "0", which never matches a real version.
     */
    public static String getPushRegistrationId() {
        SharedPreferences prefs = preferences;
        String registrationId = prefs.getString("pushRegistrationId", "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, the stored registration ID is not returned.
        String registeredVersion = prefs.getString("pushRegisteredVersion", "0");
        // The stored id is returned only when this value equals the version saved by
        // savePushRegistrationId from the tracking params, so both sources must yield the same
        // string.
        String currentVersion = Utils.getAppVersion(prefs.getString("appVer", null));
        if (!registeredVersion.equals(currentVersion)) {
            return "";
        }
        return registrationId;
    }

    public static void savePushRegistrationId(String registrationId) {
        Log.d(TAG, "Saving push registration Id in local storage");
        SharedPreferences prefs = preferences;
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putString("pushRegistrationId", registrationId);
        editor.putString("pushRegisteredVersion", Utils.getTrackingParams().get("appVer"));
        editor.commit();
    }
}
