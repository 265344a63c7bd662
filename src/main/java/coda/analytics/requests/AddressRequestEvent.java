/*
 * Base for analytics events that carry an address: toTypedString wraps an Address2 in an
 * AddressPayloadWrapper tied to this event and serializes it with Gson into a Retrofit TypedString
 * body.
 */
package coda.analytics.requests;

import com.google.gson.Gson;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;
import coda.core.payment.Address2;

import retrofit.mime.TypedString;

public abstract class AddressRequestEvent extends AnalyticsEvent {

    public AddressRequestEvent(EventType type) {
        super(type);
    }

    /**
     * A null address gives the literal empty Json object "{}" instead of a wrapper, so both
     * branches return a non-null TypedString.
     */
    public final TypedString toTypedString(Address2 address) {
        TypedString typedString = null;
        Gson gson;
        if (address != null) {
            gson = new Gson();
            AddressPayloadWrapper wrapper = new AddressPayloadWrapper(this, address);
            typedString = new TypedString(gson.toJson(wrapper));
        } else {
            typedString = new TypedString("{}");
        }
        return typedString;
    }
}
