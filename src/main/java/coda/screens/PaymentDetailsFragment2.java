/*
 * Shows the card and billing-address form and turns it into a card field map and a billing
 * address. Views are looked up in onViewCreated, and the watcher and listeners are attached in
 * onActivityCreated. The expiry watcher marks the expiry field as the user types, and
 * validateCardDetails combines that mark with its own checks. The fragment listens on the shared
 * event bus between onResume and onPause: when a payment-method token arrives it stores a billing
 * address on the default payment and starts checkout, and on failure it posts an error dialog
 * event and a tracking event. The same-as-shipping switch decides whether the billing data comes
 * from the shipping address or from the form.
 */
package coda.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import coda.CodaApplication;
import coda.CodaEventBus;
import coda.R;
import coda.ShareStatus;
import coda.ShoppingCart;
import coda.Utils;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.payment.Address2;
import coda.core.payment.PaymentManager;
import coda.core.payment.SavedPaymentMethod;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.analytics.Trackable;
import coda.event.error.ShowErrorDialogEvent;
import coda.event.payment.HideProgressBarEvent;
import coda.event.payment.PaymentMethodTokenCreationFailedEvent;
import coda.event.payment.PaymentMethodTokenEvent;

import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.HashMap;

public class PaymentDetailsFragment2 extends BaseFragment {

    /**
     * Log tag, also used by ExpirationTextWatcher when the expiry text cannot be parsed.
     */
    static final String TAG = PaymentDetailsFragment2.class.getSimpleName();
    private static final String ARG_SHOW_PAYPAL = "showPayPal";
    final CodaEventBus eventBus = CodaEventBus.getInstance();
    private View payPalContainer;
    private Button submitButton;
    /**
     * Package-visible because ExpirationTextWatcher edits its text and error directly.
     */
    EditText expirationEdit;
    private EditText cardNumberEdit;
    private EditText cvvEdit;
    private View payPalButton;
    View manualEntryContainer;
    SwitchCompat sameAsShippingSwitch;
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText addressEdit;
    private EditText cityEdit;
    private Spinner countrySpinner;
    private EditText regionEdit;
    private EditText postalCodeEdit;
    private EditText phoneEdit;
    private boolean showPayPal;
    /**
     * Spinner positions match indices into this array, and findCountryIndex relies on that match.
     */
    private final String[] countries = Utils.getCountryNames();
    /**
     * Created with the field initialisers, before any view exists; it only reaches expirationEdit
     * once it is attached in onActivityCreated.
     */
    private TextWatcher expirationWatcher = new ExpirationTextWatcher(this);

    public PaymentDetailsFragment2() {
    }

    /**
     * Stores the PayPal flag in the arguments bundle rather than a field, so onCreate can read it
     * back after the fragment is recreated.
     */
    public static Fragment newInstance(final boolean showPayPal) {
        final Fragment fragment = new PaymentDetailsFragment2();
        final Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_SHOW_PAYPAL, showPayPal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key defaults to true; with no arguments bundle at all, showPayPal keeps
            // Java's default of false.
            showPayPal = getArguments().getBoolean(ARG_SHOW_PAYPAL, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payment_details2, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        payPalContainer = view.findViewById(R.id.payment_details_paypal_container);
        submitButton = (Button) view.findViewById(R.id.payment_details_next_button);
        expirationEdit = (EditText) view.findViewById(R.id.payment_expiration_date_edit);
        cardNumberEdit = (EditText) view.findViewById(R.id.payment_card_number_edit);
        cvvEdit = (EditText) view.findViewById(R.id.payment_cvv_edit);
        payPalButton = view.findViewById(R.id.payment_details_back_button);

        manualEntryContainer = view.findViewById(R.id.payment_details_manual_entry);
        sameAsShippingSwitch = (SwitchCompat) view.findViewById(R.id.payment_manual_entry_toggle);
        firstNameEdit = (EditText) view.findViewById(R.id.payment_first_name_edit);
        lastNameEdit = (EditText) view.findViewById(R.id.payment_last_name_edit);
        addressEdit = (EditText) view.findViewById(R.id.payment_address_edit);
        cityEdit = (EditText) view.findViewById(R.id.payment_city_edit);
        countrySpinner = (Spinner) view.findViewById(R.id.payment_country_select_spinner);
        regionEdit = (EditText) view.findViewById(R.id.payment_state_edit);
        postalCodeEdit = (EditText) view.findViewById(R.id.payment_zip_edit);
        phoneEdit = (EditText) view.findViewById(R.id.payment_phone_edit);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // GONE removes the PayPal container from the layout, not just from view.
        payPalContainer.setVisibility(showPayPal ? View.VISIBLE : View.GONE);

        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), R.layout.order_dropdown_row, countries);
        spinnerAdapter.setDropDownViewResource(R.layout.order_dropdown_row_open);
        countrySpinner.setAdapter(spinnerAdapter);
        countrySpinner.setSelection(findCountryIndex());

        expirationEdit.addTextChangedListener(expirationWatcher);

        sameAsShippingSwitch.setOnCheckedChangeListener(new SameAsShippingListener(this));
        submitButton.setOnClickListener(new CardSubmitClickListener(this));
        payPalButton.setOnClickListener(new PayPalDetailsClickListener(this));
    }

    @Override
    public final int[] getMenuItemIds() {
        // This screen adds no menu items.
        return new int[0];
    }

    @Override
    public void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    /**
     * Returns true only when every card check passes and, with the switch off, every billing field
     * is filled. Each failing field gets an error message; errors counts the failures, and any
     * count above zero makes the result false.
     */
    final boolean validateCardDetails() {
        int errors = 0;
        boolean valid = false;

        HashMap<String, String> cardFields = getCardFields();

        String number = cardFields.get("CREDIT_CARD_NUMBER");
        // Only the length is checked, so any 8 or more characters pass.
        if (TextUtils.isEmpty(number) || number.length() < 8) {
            cardNumberEdit.setError(getString(R.string.payment_card_number_invalid));
            ++errors;
        }

        // An empty value throws in parseInt, so validCvv stays false and the length test is
        // short-circuited. "12" fails on length and "1a3" fails on parsing.
        String cvv = cardFields.get("CREDIT_CARD_CVV");
        boolean validCvv = false;
        try {
            Integer.parseInt(cvv);
            validCvv = true;
        } catch (NumberFormatException ignored) {
            // no-op
        }

        if (!validCvv || cvv.length() < 3) {
            cvvEdit.setError(getString(R.string.payment_cvv_invalid));
            ++errors;
        }

        // Picks up the error ExpirationTextWatcher set while typing; the checks below may count
        // the same field again, which matters only in making the count non-zero.
        if (expirationEdit.getError() != null) {
            ++errors;
        }

        String month = cardFields.get("CREDIT_CARD_EXPIRATION_MONTH");
        // Month is the text before the first slash; an empty field yields "" and is flagged.
        if (TextUtils.isEmpty(month) || month.length() > 2) {
            expirationEdit.setError(getString(R.string.payment_expiration_date_invalid));
            ++errors;
        }

        int year = Calendar.getInstance().get(Calendar.YEAR) % 100;
        String expYear = cardFields.get("CREDIT_CARD_EXPIRATION_YEAR");
        // Year is null when the text has no slash, and then this check adds no error. Example:
        // with a current two-digit year of 30, "35" passes, "36" fails on range and "299" fails on
        // length.
        if (expYear != null) {
            try {
                valid = ((expYear.length() <= 2) && (Integer.parseInt(expYear) >= year) && (Integer
                        .parseInt(expYear) <= year + 5));
            } catch (NumberFormatException ignored) {
                // no-op
            }

            if (!valid) {
                expirationEdit.setError(getString(R.string.payment_expiration_date_invalid));
                ++errors;
            }
        }

        // valid was reused for the year check, so it is reset before the final result is derived.
        valid = false;
        // Billing fields are checked only once the card fields pass, so billing errors appear on a
        // later submit.
        if (errors <= 0) {
            // With the switch on, the shipping address is used instead and no billing field is
            // checked.
            if (!sameAsShippingSwitch.isChecked()) {
                Address2 address2 = getBillingAddress();
                if (TextUtils.isEmpty(address2.getFirstName())) {
                    firstNameEdit.setError(getString(R.string.payment_first_name_invalid));
                    ++errors;
                }
                // lastName holds the last-name field; see getBillingAddress.
                if (TextUtils.isEmpty(address2.getLastName())) {
                    lastNameEdit.setError(getString(R.string.payment_last_name_invalid));
                    ++errors;
                }
                if (TextUtils.isEmpty(address2.getAddressLine1())) {
                    addressEdit.setError(getString(R.string.payment_address_invalid));
                    ++errors;
                }
                if (TextUtils.isEmpty(address2.getTownCity())) {
                    cityEdit.setError(getString(R.string.payment_city_invalid));
                    ++errors;
                }
                if (TextUtils.isEmpty(address2.getPhoneNumber())) {
                    phoneEdit.setError(getString(R.string.payment_phone_invalid));
                    ++errors;
                }
                if (TextUtils.isEmpty(address2.getPostalCode())) {
                    postalCodeEdit.setError(getString(R.string.payment_zip_invalid));
                    ++errors;
                }
                // The spinner gets no error message, but an empty country name still blocks
                // validation.
                if (TextUtils.isEmpty(address2.getCountryId())) {
                    ++errors;
                }
            }
            valid = errors == 0;
        }

        return valid;
    }

    /**
     * Reads the form into a map keyed by the CREDIT_CARD_* names. Example: "07/35" gives month
     * "07" and year "35"; "07" gives year null; an empty field gives month "" because split
     * returns one empty element.
     */
    final HashMap<String, String> getCardFields() {
        HashMap<String, String> cardFields = new HashMap<>();

        String cardNumber = cardNumberEdit.getText().toString();
        String cardCvv = cvvEdit.getText().toString();
        String dateExpiration = expirationEdit.getText().toString();

        String holderName = "";
        // The holder name is first and last name joined by a space, taken from the saved shipping
        // address when the switch is on.
        if (sameAsShippingSwitch.isChecked()) {
            Address2 shippingAddress = PaymentManager.getInstance().loadShippingAddress();
            holderName = shippingAddress.getFirstName() + " " + shippingAddress.getLastName();
        } else {
            holderName = firstNameEdit.getText().toString() + " " + lastNameEdit.getText().toString();
        }

        String dateArr[] = dateExpiration.split("/");
        String month = dateArr[0];
        String year = null;
        if (dateArr.length > 1) {
            year = dateArr[1];
        }

        // add fields to the map.
        cardFields.put("CREDIT_CARD_NUMBER", cardNumber);
        cardFields.put("CREDIT_CARD_HOLDER", holderName);
        cardFields.put("CREDIT_CARD_CVV", cardCvv);
        cardFields.put("CREDIT_CARD_EXPIRATION_MONTH", month);
        cardFields.put("CREDIT_CARD_EXPIRATION_YEAR", year);

        return cardFields;
    }

    /**
     * Builds an Address2 purely from the form views, regardless of the switch; countryId receives
     * the country name displayed in the spinner.
     */
    final Address2 getBillingAddress() {
        String firstName = firstNameEdit.getText().toString();
        String lastName = lastNameEdit.getText().toString();
        String address = addressEdit.getText().toString();
        String city = cityEdit.getText().toString();
        String country = countrySpinner.getSelectedItem().toString();
        String region = regionEdit.getText().toString();
        String postalCode = postalCodeEdit.getText().toString();
        String phoneNumber = phoneEdit.getText().toString();
        Address2 address2 = new Address2();
        address2.firstName = firstName;
        address2.lastName = lastName;
        address2.addressLine1 = address;
        address2.townCity = city;
        address2.countryId = country;
        address2.stateProvince = region;
        address2.postalCode = postalCode;
        address2.phoneNumber = phoneNumber;
        return address2;
    }

    /**
     * The billing address is chosen the same way as in CardSubmitClickListener, then saved onto the
     * default payment before checkout starts.
     */
    @Subscribe
    public void onPaymentMethodTokenPosted(PaymentMethodTokenEvent event) {
        SavedPaymentMethod saved = PaymentManager.getInstance().getDefaultPayment();
        if (sameAsShippingSwitch.isChecked()) {
            saved.billingAddress = PaymentManager.getInstance().loadShippingAddress();
        } else {
            saved.billingAddress = getBillingAddress();
        }
        PaymentManager.getInstance().savePayment(saved);
        notifyCallbackHidden();
        submitButton.setEnabled(true);

        PaymentManager.getInstance().startCheckout();
    }

    @Subscribe
    public void onPaymentMethodTokenCreationFailed(PaymentMethodTokenCreationFailedEvent event) {
        // Restores the form the same way as the success path, then reports the failure through an
        // error dialog event on the bus and a tracked error event.
        notifyCallbackHidden();
        submitButton.setEnabled(true);
        eventBus.post(new ShowErrorDialogEvent(ShareStatus.CC_TOKEN_FAILED));
        Trackable errorEvent = EventFactory.showErrorDialogEvent("Payment method token creation");
        EventTracker.getInstance().enqueue(errorEvent);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Subscribe
    public void hideProgressBar(HideProgressBarEvent event) {
        submitButton.setEnabled(true);
        notifyCallbackHidden();
    }

    /**
     * Compares the current user's country with the names, ignoring case, and returns the first
     * match; an empty country or no match selects index 0.
     */
    private int findCountryIndex() {
        final String userCountry = CodaApplication.getCurrentUser().country;
        if (!TextUtils.isEmpty(userCountry)) {
            for (int i = 0; i < countries.length; ++i) {
                if (userCountry.equalsIgnoreCase(countries[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public final String getPageTag() {
        return "Payment Details";
    }

    @Override
    protected final Trackable createAnalyticsEvent() {
        final int orderId = ShoppingCart.getInstance().cartId;
        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_add_payment_screen);
        event.putParam("Order ID", orderId);
        return event;
    }

    @Override
    public final String getAnalyticsName() {
        return "Payment Details screen";
    }
}
