/*
 * Pairs a payment token with its billing address and takes the token's id as paymentId.
 * PaymentManager stores it as JSON under that id.
 */
package coda.core.payment;

import coda.model.PaymentMethodToken;

public class SavedPaymentMethod {

    public int paymentId;

    public PaymentMethodToken card;

    public Address2 billingAddress;

    public SavedPaymentMethod(final PaymentMethodToken card, final Address2 billingAddress) {
        this.paymentId = card.id;
        this.card = card;
        this.billingAddress = billingAddress;

    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean matchesBillingAddress(SavedPaymentMethod payment, Address2 shippingAddress) {
        // A null payment or address gives false. Otherwise Address2.equals decides, and it returns
        // false when the billing address is null.
        if (payment != null && shippingAddress != null) {
            return shippingAddress.equals(payment.billingAddress);
        }
        return false;
    }
}
