/*
 * Request event of type register_for_gcm that carries a GoogleCloudMessaging client and logs its
 * string form at debug level on construction.
 */
package coda.analytics.requests;

import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class RegisterForGcmEvent extends AnalyticsEvent {
    public GoogleCloudMessaging gcmClient;

    public RegisterForGcmEvent(GoogleCloudMessaging gcmClient) {
        super(EventType.register_for_gcm);
        this.gcmClient = gcmClient;
        // The client must be non-null, since toString() is called on it here.
        Log.d("RegisterEvent", "this is GCM: " + this.gcmClient.toString());
    }
}
