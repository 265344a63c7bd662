/*
 * Request event of type login_submitted carrying the email and password passed to it, both held in
 * public fields as given.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class LoginSubmittedEvent extends AnalyticsEvent {
    public String email;
    public String password;

    public LoginSubmittedEvent(String email, String password) {
        super(EventType.login_submitted);
        this.email = email;
        this.password = password;
    }
}
