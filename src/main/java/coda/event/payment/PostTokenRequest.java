package coda.event.payment;

import coda.analytics.requests.AddressRequestEvent;
import coda.analytics.EventType;
import coda.core.payment.Address2;

/**
 * Use to track posting a token to the server
 */
public final class PostTokenRequest extends AddressRequestEvent {

    public String token;
    public Address2 billingAddress;

    /**
     * Tracks posting a token to the server
     */
    public PostTokenRequest(String token, Address2 billingAddress) {
        // Tagged post_token_to_server. The token and address are kept by reference, unchecked.
        super(EventType.post_token_to_server);
        this.token = token;
        this.billingAddress = billingAddress;
    }
}
