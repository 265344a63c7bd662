/*
 * Analytics event of type facebook_signup that carries the Facebook access token passed to its
 * constructor, kept in a public field without any checks.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public class FacebookSignupEvent extends AnalyticsEvent {

    private static final String TAG = FacebookSignupEvent.class
            .getSimpleName();
    public String accessToken;

    public FacebookSignupEvent(String accessToken) {
        super(EventType.facebook_signup);
        this.accessToken = accessToken;
    }
}
