/*
 * Launch screen that picks the first destination of the app. onCreate shows a progress bar, sets
 * up AppsFlyer tracking, logs the app start and asks for GCM registration if no id is stored. It
 * then takes one of three routes. With no current user it opens RootActivity on the login/signup
 * route and finishes. With stale presets it registers PresetsEventHandler and requests presets and
 * user data on CodaEventBus. Otherwise it redirects the launch intent or starts SpartaLoader.
 * onPause unregisters the presets handler, which only the stale-presets route registers.
 */
package coda;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.analytics.requests.LoadPresetsEvent;
import coda.analytics.requests.RegisterForGcmEvent;
import coda.event.tracking.LoadUserDataEvent;
import coda.navigation.RouteName;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class SplashActivity extends FragmentActivity {

    /**
     * Receives the Uri from SpartaLoader once deepLinkRedirect starts the loader.
     */
    private LoaderManager.LoaderCallbacks<Uri> uriLoaderCallbacks = new SplashLoaderCallbacks(this);

    static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    CodaEventBus messageBus;
    /**
     * Subscribed to messageBus only in syncVersionsAndLoadPresets and unsubscribed in every
     * onPause.
     */
    private PresetsEventHandler mBusPresetsHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        initUI();

        // inForeground is set true here and on every resume, and cleared on every pause.
        CodaApplication.inForeground = true;

        messageBus = CodaEventBus.getInstance();
        mBusPresetsHandler = new PresetsEventHandler(this);

        // The device account's e-mail, for signup to prefill and the tracking params to fall back to.
        AccountEmailHolder.getInstance().email = Utils.getAccountEmail(this);

        // Attribution setup, start logging and GCM registration run before routing, so they happen
        // on every create, including the no-user route that finishes immediately.
        initAppFlyerLib();

        logStart();

        registerForGCM();

        // No current user: reset settings and session, then send the user to login/signup.
        if (CodaApplication.getCurrentUser() == null) {
            refreshBaseSettings();
            // Clears any leftover session data before the login route opens.
            Utils.clearUserSession(this);
            showProgressBar(false);
            {
                Intent intent = new Intent(this, RootActivity.class);
                intent.setData(new Uri.Builder().scheme("zalrario").authority(RouteName.login_signup.name()).build());
                startActivity(intent);
            }
            // Finishing removes the splash from the back stack, so Back from login does not return
            // here.
            finish();
        } else if (CodaApplication.isPresetsStale()) {
            syncVersionsAndLoadPresets();
        } else {
            deepLinkRedirect(getIntent());
        }

    }

    private void initUI() {
        showProgressBar(true);
        TextView textView = (TextView)findViewById(R.id.splashText);
        // The typeface is loaded from assets on each create.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Asap-Regular.otf");
        textView.setTypeface(myTypeface);
    }

    private void initAppFlyerLib() {
        AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
        // The conversion listener is registered before sendTracking reports this launch.
        AppsFlyerLib.registerConversionListener(getApplicationContext(), new ConversionTracker());
        AppsFlyerLib.sendTracking(getApplicationContext());
    }

    private void logStart() {
        // The screen source of the launch intent is sent as "Navigated from", alongside the
        // previously recorded app version.
        String url = TrackingHelper.getScreenSource(this.getIntent());
        String version = TrackingHelper.getInstance().getPreviousVersion();
        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.app_load);
        event.putParam("Navigated from", url);
        event.putParam("Previous version", version);
        EventTracker.track(event);

        AppEventsLogger logger = AppEventsLogger.newLogger(getBaseContext());
        logger.logEvent("fb_mobile_activate_app");
    }

    /**
     * Stores the current app version under "appVer". If Utils.getAppVersion returns null the old
     * value stays, but commit still runs, synchronously.
     */
    final void refreshBaseSettings() {
        final SharedPreferences preferences = CodaApplication.getPreferences();
        SharedPreferences.Editor editor = preferences.edit();

        String appVersion = Utils.getAppVersion(null);
        if (appVersion != null) {
            editor.putString("appVer", appVersion);
        }

        editor.commit();
        Log.d(TAG, "committed new prefs " + preferences);
    }


    private void deepLinkRedirect(Intent originalIntent) {

        // True for every action except ACTION_MAIN, including a null action. A launcher tap
        // (ACTION_MAIN) goes to the loader, while a VIEW intent or an intent with no action is
        // redirected. The intent's data is not checked.
        boolean hasUri = !(originalIntent.getAction() != null && originalIntent.getAction().equals(Intent.ACTION_MAIN));

        //if our source intend has a URI we call and redirector and never going to use the uri loader
        if (hasUri) {
            Log.d(TAG, "uri of the source intent wasn't null skipping sparta and redirecting to designated URI");
            // The whole original intent is forwarded to the root activity, and the splash finishes
            // so it leaves the back stack.
            RootActivityLauncher.startRootWithIntent(getBaseContext(), originalIntent);
            finish();
            return;
        } else {
            // The result is delivered to SplashLoaderCallbacks under SpartaLoader.loaderId.
            getLoaderManager().initLoader(SpartaLoader.loaderId, null, uriLoaderCallbacks);
            return;
        }
    }

    /**
     * Tracks view_splash_screen on every resume, not just the first one.
     */
    public void onResume() {
        super.onResume();

        final Intent originIntent = this.getIntent();
        final String url = TrackingHelper.getScreenSource(originIntent);

        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_splash_screen);
        event.putParam("Navigated from", url);
        EventTracker.track(event);

        AppEventsLogger.activateApp(this);

        CodaApplication.inForeground = true;
    }

    public void onPause() {
        super.onPause();

        AppEventsLogger.deactivateApp(this);
        CodaApplication.inForeground = false;
        // Runs even when the presets handler was never registered on this screen.
        messageBus.unregister(mBusPresetsHandler);
    }

    /**
     * Returns true only when Play Services report SUCCESS. A recoverable error shows the
     * resolution dialog and an unrecoverable one finishes the activity; both return false. finish
     * does not stop onCreate, so routing still runs afterwards.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    private void registerForGCM() {

        final Context context = getApplicationContext();
        final String registrationId = CodaApplication.getPushRegistrationId();

        // Any stored, non-empty id skips both the Play Services check and registration.
        if (!TextUtils.isEmpty(registrationId)) {
            return;
        }

        if (checkPlayServices()) {
            GoogleCloudMessaging googleCloudMessaging = GoogleCloudMessaging.getInstance(context);
            // Registration itself is requested on the bus; the event carries the
            // GoogleCloudMessaging instance to the subscriber.
            CodaEventBus.getInstance().post(new RegisterForGcmEvent(googleCloudMessaging));
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }
    }

    private void syncVersionsAndLoadPresets() {

        // Registered before posting, so the handler is subscribed before any presets response can
        // be delivered.
        messageBus.register(mBusPresetsHandler);
        messageBus.post(new LoadPresetsEvent(this.getIntent()));
        // User data are loaded with the presets (tracked together as "Load user data & presets"),
        // so the stored user is refreshed on this path, which only a signed-in user takes.
        messageBus.post(new LoadUserDataEvent());
    }

    final void showProgressBar(boolean visible) {
        final View splashPleaseWait = findViewById(R.id.splashPleaseWait);
        // GONE rather than INVISIBLE, so the hidden bar frees its layout space.
        splashPleaseWait.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the progress bar, reveals the update layout with its layout animation and wires the
     * update button to an OpenUrlClickListener.
     */
    final void showUpdateRequiredButton() {
        showProgressBar(false);

        final LinearLayout splashUpdateLayout = (LinearLayout) findViewById(R.id.splashUpdateLayout);
        splashUpdateLayout.startLayoutAnimation();
        splashUpdateLayout.setVisibility(View.VISIBLE);
        final Button updateButton = (Button) findViewById(R.id.splashUpdateButton);
        updateButton.setOnClickListener(new OpenUrlClickListener(this));
    }
}
