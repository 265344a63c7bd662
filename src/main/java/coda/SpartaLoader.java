package coda;

import android.content.Context;
import android.content.Loader;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import coda.analytics.AnalyticsEvent;
import coda.event.success.SpartaSkippedEvent;
import coda.analytics.requests.LoadSpartaDataEvent;
import coda.analytics.requests.SpartaDataLoadedEvent;

import com.squareup.otto.Subscribe;

import java.net.URLEncoder;

public class SpartaLoader extends Loader {

    private static final String logTag = SpartaLoader.class.getSimpleName();
    public static int loaderId = 1305;
    private CodaEventBus eventBus;
    private boolean loading;

    @Override
    public void deliverResult(Object data) {
        finishWithUri((Uri) data);
    }

    public SpartaLoader(Context context) {
        super(context);
        this.eventBus = CodaEventBus.getInstance();
        this.loading = false;
    }

    @Override
    protected void onStartLoading() {
        // Every start forces a fresh load, since no result is cached.
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();

        // Registering before posting lets the loader catch the reply event; CodaEventBus ignores a
        // repeat register of the same object.
        eventBus.register(this);
        loading = true;

        final AnalyticsEvent event;
        SharedPreferences prefs = CodaApplication.getPreferences();
        // The flag is committed before the request is posted, so only the first load ever asks the
        // service; later loads take the skip branch.
        if (!prefs.getBoolean("spartaFlowEngaged", false)) {
            String userEmail = Utils.getAccountEmail(getContext());
            String emailDigest = null;
            // Without an account email containing '@', the digest stays null and is sent as null.
            if (userEmail != null && userEmail.contains("@")) {
                String inputEmailAddress = "Sparta@" + userEmail.toLowerCase();
                emailDigest = Md5Hasher.md5(inputEmailAddress);
            }
            String referrer = null;
            if (ReferrerReceiver.getInstance() != null) {
                referrer = ReferrerReceiver.getInstance().referrer;
            }

            Log.d(logTag, "Loading Sparta data for email digest = '" + emailDigest + "', installReferrer = '" + referrer + "'");

            // commit writes synchronously, so the flag is on disk before the request goes out.
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putBoolean("spartaFlowEngaged", true);
            prefsEditor.commit();

            event = new LoadSpartaDataEvent(emailDigest, referrer);
        } else {
            // The skip event is handled by this same loader, which finishes with the home Uri.
            event = new SpartaSkippedEvent();
        }
        eventBus.post(event);
    }

    @Override
    protected void onAbandon() {
        // Stops listening before the framework abandons or resets the loader, so a late reply
        // cannot deliver a result afterwards.
        unregister();
        super.onAbandon();
    }

    @Override
    protected void onReset() {
        unregister();
        super.onReset();
    }

    @Subscribe
    public void onSpartaDataSkippedEvent(SpartaSkippedEvent event) {
        Log.d(logTag, "sparta data skipped: " + event);
        finishWithUri(Uri.parse("dealhub://home"));
    }

    @Subscribe
    public void onSpartaDataLoaded(SpartaDataLoadedEvent event) {
        Log.d(logTag, "sparta data loaded: " + event);

        // Save the Sparta data we got if it is good
        if (event.batch != null && event.batch.length() != 0) {
            // A non-empty batch is stored as the campaign with sparta as traffic source; the user
            // intent is saved only when spartaData is present.
            Log.d(logTag, "storing sparta source & campaign for batch: " + event.batch);
            SharedPreferences sharedPrefs = CodaApplication.getPreferences();
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("trafficSource", "sparta");
            editor.putString("campaign", event.batch);

            if (event.spartaData == null) {
                Log.d(logTag, "no sparta user intent was passed for event: " + event);
            } else {
                String userIntent = event.spartaData.toJson();
                Log.d(logTag, "sparta user intent for event was: " + userIntent);
                editor.putString("spartaUserIntent", userIntent);
            }
            editor.commit();
        } else {
            Log.d(logTag, "not storing sparta source & campaign for batch: " + event.batch);
        }

        // Create routing link based on Sparta service's response
        String uriString = "dealhub://home";
        if (event.productId != null && event.productId != 0) {
            uriString = "dealhub://product?id=" + event.productId + "&toast=Sparta%20Product%20" + event.productId;
        } else if (!TextUtils.isEmpty(event.userQuery)) {
            // The query text is URL-encoded into the toast parameter, so spaces become '+'; with
            // neither a product id nor a query, the home Uri stays.
            String encodedString = "No items found for '" + event.userQuery + "'";
            uriString = "dealhub://home?toast=" + URLEncoder.encode(encodedString);
        }

        // Go to the newly created link
        finishWithUri(Uri.parse(uriString));
    }

    /**
     * Unregisters first, so no further bus event can produce a second result after this one.
     */
    private void finishWithUri(Uri uri) {
        unregister();
        super.deliverResult(uri);
    }

    private void unregister() {
        // Guards against unregistering twice or before any load, since finish, abandon and reset
        // can each reach this.
        if (loading) {
            eventBus.unregister(this);
            loading = false;
        }
    }
}
