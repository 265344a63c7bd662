/*
 * Edits the billing address of the default saved payment method. Fields are looked up in
 * onViewCreated. onActivityCreated fills the country spinner from Utils.getCountryNames,
 * preselects the user's country and attaches the switch and save listeners. If a default payment
 * exists, it also sets the switch from whether that payment's billing address matches the saved
 * shipping address, and prefills the form. The package-private fields are read by
 * BillingToggleListener and PaymentSaveListener.
 */
package coda.screens;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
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
import coda.Utils;
import coda.core.payment.Address2;
import coda.core.payment.PaymentManager;
import coda.core.payment.SavedPaymentMethod;

public class PaymentDetailsFragment extends BaseFragment {
    private final CodaEventBus bus = CodaEventBus.getInstance();

    EditText firstName;
    EditText lastName;
    EditText address;
    EditText city;
    Spinner countrySpinner;
    EditText state;
    EditText zip;
    EditText phone;
    View billingSection;
    SwitchCompat billingToggle;
    private Button saveButton;

    /**
     * Loaded once per instance. Spinner positions are indices into this array, and both country
     * lookups search it.
     */
    private final String[] countries = Utils.getCountryNames();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_payment_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        saveButton = ((Button) view.findViewById(R.id.payment_save));
        billingSection = view.findViewById(R.id.billing_section);
        billingToggle = ((SwitchCompat) view.findViewById(R.id.billing_toggle));
        firstName = ((EditText) view.findViewById(R.id.firstName));
        lastName = ((EditText) view.findViewById(R.id.lastName));
        address = ((EditText) view.findViewById(R.id.address));
        city = ((EditText) view.findViewById(R.id.city));
        countrySpinner = ((Spinner) view.findViewById(R.id.country));
        state = ((EditText) view.findViewById(R.id.state));
        zip = ((EditText) view.findViewById(R.id.zip));
        phone = ((EditText) view.findViewById(R.id.phone));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.view_spinner_item_light, countries);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.view_spinner_item_dropdown_dark);

        countrySpinner.setAdapter(spinnerArrayAdapter);
        // Preselects the user's country first; fillForm below may replace the selection with the
        // saved address's country.
        countrySpinner.setSelection(getCountryIndex());
        billingToggle.setOnCheckedChangeListener(new BillingToggleListener(this));
        saveButton.setOnClickListener(new PaymentSaveListener(this));

        SavedPaymentMethod payment = PaymentManager.getInstance().getDefaultPayment();

        if (payment != null) {
            // The switch listener is already attached, so this call updates the billing section's
            // visibility. The listener fires only when the checked state actually changes.
            billingToggle.setChecked(SavedPaymentMethod.matchesBillingAddress(payment, PaymentManager.loadShippingAddress()));

            // The form falls back to the shipping address when the payment has no billing address.
            // With no default payment, the form stays empty and the switch unchanged.
            if (payment.billingAddress != null) {
                fillForm(payment.billingAddress);
            } else {
                fillForm(PaymentManager.loadShippingAddress());
            }
        }
    }

    @Override
    public final String getPageTag() {
        return "Payment Details";
    }

    @Override
    public final int[] getMenuItemIds() {
        return new int[0];
    }

    private int getCountryIndex() {
        // Case-insensitive search of the user's country against the list, so "france" would select
        // an entry "France". A null or empty country, or no match, yields index 0.
        String currentCountry = CodaApplication.getCurrentUser().country;

        if (!TextUtils.isEmpty(currentCountry)) {
            for (int countryIndex = 0; countryIndex < countries.length; countryIndex++) {
                if (currentCountry.equalsIgnoreCase(countries[countryIndex])) {
                    return countryIndex;
                }
            }
        }

        return 0;
    }

    private void fillForm(Address2 address2) {
        firstName.setText(address2.getFirstName());
        lastName.setText(address2.getLastName());
        address.setText(address2.getAddressLine1());
        city.setText(address2.getTownCity());

        // Same lookup as getCountryIndex, applied to the saved country ID. A match happens only
        // when the stored value equals a list entry ignoring case; otherwise the spinner goes to
        // 0.
        String savedCountry = address2.getCountryId();

        int savedCountryIndex = 0;

        if (!TextUtils.isEmpty(savedCountry)) {
            for (int i = 0; i < countries.length; i++) {
                if (savedCountry.equalsIgnoreCase(countries[i])) {
                    savedCountryIndex = i;
                    break;
                }
            }
        }

        countrySpinner.setSelection(savedCountryIndex);
        state.setText(address2.getStateProvince());
        zip.setText(address2.getPostalCode());
        phone.setText(address2.getPhoneNumber());
    }

}
