/*
 * Carries checkout form data for tokenizing a credit card: the card field map, the billing address
 * and the holder name taken from that map.
 */
package coda.event.payment;

import coda.event.AppEvent;
import coda.analytics.EventType;
import coda.core.payment.Address2;

import java.util.HashMap;

/**
 * Use to track Checkout submit event
 */
public final class CheckoutSubmitEvent extends AppEvent {
    public HashMap<String, String> cardFields;
    public String cardHolder;
    public Address2 billingAddress;

    /**
     * Tracks Checkout submit event
     */
    public CheckoutSubmitEvent(HashMap<String, String> cardFields, Address2 billingAddress) {
        super(EventType.tokenize_credit_card);
        this.cardFields = cardFields;
        // A null map, or a map without the "CREDIT_CARD_HOLDER" key, leaves cardHolder null.
        if (cardFields != null) {
            this.cardHolder = cardFields.get("CREDIT_CARD_HOLDER");
        }
        this.billingAddress = billingAddress;
    }
}
