/*
 * Response event for a login attempt: the token constructor records login_success with status OK,
 * while the status-and-byte constructor records login_fail.
 */
package coda.analytics.responses;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class LoginEvent extends AnalyticsEvent {
    public String status;
    public String token;

    public LoginEvent(String token) {
        super(EventType.login_success);
        this.token = token;
        status = "OK";
    }

    /**
     * The unused byte only tells this overload apart from the single-String one; token stays null
     * here.
     */
    public LoginEvent(String status, byte dummy) {
        super(EventType.login_fail);
        this.status = status;
    }
}
