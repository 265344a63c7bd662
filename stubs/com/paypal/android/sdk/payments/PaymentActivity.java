// Stand-in for the PayPal Android SDK's PaymentActivity (com.paypal.android.sdk.payments), not the real library:
// it reaches no PayPal service. It takes the PayPalPayment in EXTRA_PAYMENT and at once finishes with RESULT_CANCELED,
// unless a test called confirmNextPayment() first: then that one payment finishes with RESULT_OK and a
// PaymentConfirmation in EXTRA_RESULT_CONFIRMATION, and its id counts as confirmed (isConfirmed) for the replacement
// server's /confirm-order. A start without a payment finishes with RESULT_EXTRAS_INVALID.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    private static String nextConfirmedId;
    private static final Set<String> confirmedIds = new HashSet<>();

    /**
     * Test switch: the next PaymentActivity confirms its payment (one time only). Returns the payment id it will
     * carry ("PAY-" + 24 upper-case hex characters).
     */
    public static synchronized String confirmNextPayment() {
        nextConfirmedId = "PAY-" + UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase(Locale.US);
        return nextConfirmedId;
    }

    /** True for the id of a payment this stand-in confirmed in this process. */
    public static synchronized boolean isConfirmed(String paymentId) {
        return confirmedIds.contains(paymentId);
    }

    private static synchronized String takeConfirmedId() {
        String id = nextConfirmedId;
        nextConfirmedId = null;
        if (id != null) {
            confirmedIds.add(id);
        }
        return id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        if (payment == null) {
            setResult(RESULT_EXTRAS_INVALID);
            finish();
            return;
        }
        TextView text = new TextView(this);
        text.setText("PayPal: " + payment.getAmount() + " " + payment.getCurrencyCode() + "\n" + payment.getShortDescription());
        setContentView(text);

        // The real activity waits for the buyer and the PayPal service, but here the activity
        // finishes right away, so nothing shown can be used.
        String paymentId = takeConfirmedId();
        if (paymentId == null) {
            setResult(RESULT_CANCELED);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            PaymentConfirmation confirmation = new PaymentConfirmation(payment,
                    new ProofOfPayment(paymentId, "approved", format.format(new Date()), payment.getPaymentIntent()));
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, confirmation));
        }
        finish();
    }
}
