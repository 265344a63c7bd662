/*
 * Supplies a shared log tag equal to the simple name "PaymentTags".
 */
package coda.event.payment;

public class PaymentTags {

    public static final String TAG = PaymentTags.class.getSimpleName();
}
