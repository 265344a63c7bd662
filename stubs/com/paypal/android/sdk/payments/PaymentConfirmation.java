// Stand-in for the PayPal Android SDK's PaymentConfirmation (com.paypal.android.sdk.payments), not the real library:
// the result extra (PaymentActivity.EXTRA_RESULT_CONFIRMATION) of a confirmed payment.
// toJSONObject() = {"client":{"environment":"mock","platform":"Android","product_name":"PayPal stand-in"},
//                   "response":{"id":<paymentId>,"state":"approved","create_time":<yyyy-MM-dd'T'HH:mm:ss'Z'>,"intent":<intent>},
//                   "response_type":"payment"}
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentConfirmation implements Parcelable {
    private final PayPalPayment payment;
    private final ProofOfPayment proofOfPayment;

    PaymentConfirmation(PayPalPayment payment, ProofOfPayment proofOfPayment) {
        this.payment = payment;
        this.proofOfPayment = proofOfPayment;
    }

    public ProofOfPayment getProofOfPayment() {
        return proofOfPayment;
    }

    public JSONObject toJSONObject() {
        try {
            // The client block is fixed here, while the SDK's own confirmation reports the
            // configured environment and its own product name and SDK version.
            JSONObject client = new JSONObject()
                    .put("environment", "mock")
                    .put("platform", "Android")
                    .put("product_name", "PayPal stand-in");
            JSONObject response = new JSONObject()
                    .put("id", proofOfPayment.getPaymentId())
                    .put("state", proofOfPayment.getState())
                    .put("create_time", proofOfPayment.getCreateTime())
                    .put("intent", proofOfPayment.getIntent());
            return new JSONObject()
                    .put("client", client)
                    .put("response", response)
                    .put("response_type", "payment");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(payment, flags);
        dest.writeString(proofOfPayment.getPaymentId());
        dest.writeString(proofOfPayment.getState());
        dest.writeString(proofOfPayment.getCreateTime());
        dest.writeString(proofOfPayment.getIntent());
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            PayPalPayment payment = in.readParcelable(PayPalPayment.class.getClassLoader());
            return new PaymentConfirmation(payment,
                    new ProofOfPayment(in.readString(), in.readString(), in.readString(), in.readString()));
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
