/*
 * Analytics event of type google_login carrying the Google ID token passed in, stored as idToken.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class GoogleLoginEvent extends AnalyticsEvent {
    public String idToken;

    public GoogleLoginEvent(String token) {
        super(EventType.google_login);
        this.idToken = token;
    }
}
