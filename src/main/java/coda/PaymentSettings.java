package coda;

import java.math.BigDecimal;

/**
 * Process-wide holder of the amount and currency of the PayPal payment in progress. PaymentManager
 * fills it from the cart before PayPal starts; the confirmation reads it back.
 */
public final class PaymentSettings {

    private static PaymentSettings instance;

    public BigDecimal total;
    public String currency;

    private PaymentSettings() {
    }

    public static synchronized PaymentSettings getInstance() {
        if (instance == null) {
            instance = new PaymentSettings();
        }
        return instance;
    }
}
