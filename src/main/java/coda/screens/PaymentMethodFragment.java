/*
 * Lists the saved payment methods as radio buttons and wires the confirm, PayPal and add-new
 * buttons. Each radio button takes its payment's paymentId as its view id, which is how
 * ConfirmClickListener maps the checked button back to a payment. The button for the current
 * default payment starts checked. The screen-view analytics event records how many payment tokens
 * the user has, the cart id and the screen the user came from.
 */
package coda.screens;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import coda.CodaApplication;
import coda.R;
import coda.ShoppingCart;
import coda.core.payment.PaymentManager;
import coda.core.payment.SavedPaymentMethod;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.analytics.Trackable;
import coda.model.PaymentMethodToken;

public class PaymentMethodFragment extends BaseFragment {

    public static final String TAG = PaymentMethodFragment.class.getSimpleName();
    /**
     * Package-visible so ConfirmClickListener can read the checked button id.
     */
    RadioGroup methodGroup;
    private View payPalButton;
    private View addNewButton;
    private Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.manage_payments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        payPalButton = view.findViewById(R.id.payment_details_back_button);
        confirmButton = (Button) view.findViewById(R.id.confirm_payment);
        addNewButton = view.findViewById(R.id.new_payment_button);
        methodGroup = (RadioGroup) view.findViewById(R.id.payment_method_group);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        payPalButton.setOnClickListener(new PayPalMethodClickListener(this));
        addNewButton.setOnClickListener(new AddMethodClickListener(this));

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        int defaultId;
        int methodId;
        RadioButton rb;
        View separator;

        // If no default payment is available, nothing is added and the group stays empty even when
        // payments exist.
        SavedPaymentMethod methodInfo = PaymentManager.getInstance().getDefaultPayment();
        if (methodInfo != null) {
            defaultId = methodInfo.paymentId;

            // For each saved payment, a button and a separator are inflated with attachToRoot
            // false and added explicitly, button first, so a separator follows every entry,
            // including the last.
            for (SavedPaymentMethod method : PaymentManager.getInstance().payments) {
                PaymentMethodToken card = method.card;
                separator = inflater.inflate(R.layout.payment_line_separator, methodGroup, false);
                rb = (RadioButton) inflater.inflate(R.layout.payment_method, methodGroup, false);
                methodId = method.paymentId;

                // format payment method description
                String methodName = String.format(getString(R.string.payment_user_card), card.sub_type, card
                        .last_four_digits);
                String methodHolder = card.card_holder_name;
                // The month is zero-padded to two digits (7 becomes "07"), followed by a slash and
                // the year as stored.
                String methodExp = getString(R.string.payment_card_user_expire,
                        String.format("%02d", Integer.valueOf(card.expiration_month)) + "/" + card.expiration_year);

                // set description
                StringBuilder builder = new StringBuilder();
                builder.append(methodName).append("\n").append(methodHolder).append("\n").append(methodExp);
                Spannable spannable = new SpannableString(builder.toString());
                // Bold covers only the first line, the card type and last four digits; the holder
                // and expiry lines stay plain.
                spannable.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, methodName.length(), Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                rb.setText(spannable);

                // RadioButton and separator
                rb.setId(methodId);
                if (defaultId == methodId) {
                    // toggle checks the button whose id matches the default payment's id.
                    rb.toggle();
                }
                methodGroup.addView(rb);
                methodGroup.addView(separator);
            }
        }
    }

    @Override
    public final String getPageTag() {
        return getString(R.string.title_payment_method);
    }

    @Override
    public final int[] getMenuItemIds() {
        return new int[0];
    }

    @Override
    protected final Trackable createAnalyticsEvent() {
        final int orderId = ShoppingCart.getInstance().cartId;
        // Counted from the current user's tokens, not from the PaymentManager payment list shown
        // above.
        final int cardsCount = CodaApplication.getCurrentUser().getPaymentMethodTokens().size();
        // include where the user navigated here from
        final String navigatedFrom = ShoppingCart.screenName;
        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_payment_screen);
        event.putParam("Method count", cardsCount);
        event.putParam("Order ID", orderId);
        event.putParam("Navigated from", navigatedFrom);
        return event;
    }

    @Override
    public final String getAnalyticsName() {
        return "Payment method screen";
    }
}
