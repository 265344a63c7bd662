package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

/**
 * Reports the registration strategy as successful.
 */
public final class GcmDeviceRegisteredEvent extends AnalyticsEvent {
    public String registrationId;

    /**
     * Reports the registration strategy as successful
     *
     * @param registrationId String representation of the Device registration resource with Google Play Services
     */
    public GcmDeviceRegisteredEvent(String registrationId) {
        super(EventType.gcm_device_registered);
        // The id is stored as given, with no null or empty check.
        this.registrationId = registrationId;
    }
}
