/*
 * Analytics event of type facebook_login that carries the Facebook access token passed in, stored
 * unchanged.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class FacebookLoginEvent extends AnalyticsEvent {
    public String accessToken;

    public FacebookLoginEvent(String accessToken) {
        super(EventType.facebook_login);
        this.accessToken = accessToken;
    }
}
