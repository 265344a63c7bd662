/*
 * Registers the device for GCM push away from the main thread. doInBackground calls register,
 * which asks GoogleCloudMessaging for a registration id and saves it through CodaApplication.
 * onPostExecute runs on the main thread and posts a GcmDeviceRegisteredEvent with the token to the
 * owner's bus, only when a token was returned.
 */
package coda;

import android.os.AsyncTask;
import android.util.Log;

import coda.analytics.requests.GcmDeviceRegisteredEvent;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class GcmRegisterTask extends AsyncTask {
    final DataManager owner;
    final GoogleCloudMessaging gcm;
    GcmRegisterTask(DataManager owner, GoogleCloudMessaging gcm){
        this.owner = owner;
        this.gcm = gcm;
    }

    @Override protected final Object doInBackground(Object[] params) {
        return register();
    }

    @Override protected final void onPostExecute(Object result) {
        String token = (String) result;
        // A null result means register hit an IOException, so no event is posted.
        if(token != null) {
            final GcmDeviceRegisteredEvent gcmDeviceRegisteredEvent = new GcmDeviceRegisteredEvent(token);
            owner.eventBus.post(gcmDeviceRegisteredEvent);
        }
    }

    /**
     * Returns the registration id, or null when gcm.register throws IOException, which is logged
     * and leaves nothing saved.
     */
    private String register() {
        String registrationId = null;

        try {
            registrationId = gcm.register("YOUR_GCM_SENDER_ID");
            Log.d(DataManager.logTag, "Device registered");
            // Saved before returning. SplashActivity.registerForGCM returns early whenever
            // CodaApplication.getPushRegistrationId is non-empty.
            CodaApplication.savePushRegistrationId(registrationId);
        } catch (IOException ie) {
            Log.d(DataManager.logTag, "Error :" + ie.getMessage());
        }

        return registrationId;
    }}
