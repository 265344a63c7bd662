/*
 * Request event of type signup_submitted whose first name, last name, email and password fields
 * are copied from a map keyed by UserField names.
 */
package coda.analytics.requests;

import java.util.HashMap;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;
import coda.analytics.UserField;

//Report the user is attempting to register a new account
public final class SignupSubmittedEvent extends AnalyticsEvent {
    public String firstName;
    public String lastName;
    public String email;
    public String gender;
    public int birthYear;
    public String password;

    /**
     * Each value is looked up by the toString() form of its UserField key; a key absent from the
     * map leaves that field null, and the map itself must be non-null.
     */
    public SignupSubmittedEvent(HashMap<String, String> fields) {
        super(EventType.signup_submitted);
        this.firstName = fields.get(UserField.FIRST_NAME.toString());
        this.lastName = fields.get(UserField.LAST_NAME.toString());
        this.email = fields.get(UserField.EMAIL.toString());
        this.password = fields.get(UserField.PASSWORD.toString());
    }
}
