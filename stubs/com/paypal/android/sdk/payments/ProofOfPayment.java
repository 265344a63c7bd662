// Stand-in for the PayPal Android SDK's ProofOfPayment (com.paypal.android.sdk.payments), not the real library:
// the id and state of a payment that PaymentActivity confirmed.
package com.paypal.android.sdk.payments;

public final class ProofOfPayment {
    private final String paymentId;
    private final String state;
    private final String createTime;
    private final String intent;

    ProofOfPayment(String paymentId, String state, String createTime, String intent) {
        this.paymentId = paymentId;
        this.state = state;
        this.createTime = createTime;
        this.intent = intent;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getState() {
        return state;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIntent() {
        return intent;
    }
}
