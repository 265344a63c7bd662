/*
 * Response event for a signup attempt with three constructors: a result string sets
 * signup_completed with status OK, while a status or a RetrofitError sets
 * signup_completed_user_exists.
 */
package coda.analytics.responses;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

import retrofit.RetrofitError;

public final class SignupCompletedEvent extends AnalyticsEvent {
    public String status;
    public String result;
    public RetrofitError error;

    public SignupCompletedEvent(String result) {
        super(EventType.signup_completed);
        this.result = result;
        this.status = "OK";
    }

    /**
     * The unused byte only separates this overload from the single-String one.
     */
    public SignupCompletedEvent(String status, byte dummy) {
        super(EventType.signup_completed_user_exists);
        this.status = status;
    }

    public SignupCompletedEvent(RetrofitError connectionError) {
        super(EventType.signup_completed_user_exists);
        this.error = connectionError;
    }
}
