/*
 * Analytics event of type google_signup whose public idToken field holds the Google ID token given
 * at construction.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class GoogleSignupEvent extends AnalyticsEvent {
    public String idToken;

    public GoogleSignupEvent(String idToken) {
        super(EventType.google_signup);
        this.idToken = idToken;
    }
}
