/*
 * Collects a shipping address through text fields and a country spinner, and hands submission to
 * ShippingAddressClickListener. In onActivityCreated the spinner is filled with country names from
 * Utils and the current user's country is preselected. If shipping is enabled, the saved address
 * then fills the form, and its country replaces that preselection. readForm turns the fields back
 * into an Address2, which the click listener validates. The fragment is registered on the event
 * bus only while resumed.
 */
package coda.screens;

import android.os.Bundle;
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
import coda.ShoppingCart;
import coda.Utils;
import coda.core.payment.Address2;
import coda.core.payment.PaymentManager;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.analytics.Trackable;

public class ShippingAddressFragment extends BaseFragment {
	private static final String TAG = ShippingAddressFragment.class.getSimpleName();
	private Spinner countrySpinner;
	private EditText stateField;
	public Button submitButton;
	/**
	 * These fields are package-private so ShippingAddressClickListener can set inline errors on
	 * them.
	 */
	EditText firstNameField;
	EditText lastNameField;
	EditText addressField;
	EditText cityField;
	EditText postalCodeField;
	EditText phoneField;
	/**
	 * Country names serve both as spinner items and as the values matched against saved and user
	 * country strings.
	 */
	private final String[] countries = Utils.getCountryNames();
	private CodaEventBus eventBus = CodaEventBus.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			return inflater.inflate(R.layout.screen_shipping_address, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		firstNameField = (EditText) view.findViewById(R.id.et_first_name);
		lastNameField = (EditText) view.findViewById(R.id.et_last_name);
		addressField = (EditText) view.findViewById(R.id.et_address);
		cityField = (EditText) view.findViewById(R.id.et_city);
		countrySpinner = (Spinner) view.findViewById(R.id.sp_country);
		stateField = (EditText) view.findViewById(R.id.et_state);
		postalCodeField = (EditText) view.findViewById(R.id.et_postal_code);
		phoneField = (EditText) view.findViewById(R.id.et_phone);
		submitButton = (Button) view.findViewById(R.id.btn_submit);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		PaymentManager paymentManager = PaymentManager.getInstance();
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getActivity(), R.layout.view_text_gray, countries);
		adapter.setDropDownViewResource(R.layout.view_spinner_dropdown_item);
		countrySpinner.setAdapter(adapter);
        // The user's country name is matched case-insensitively; no match, or no country, selects
        // index 0.
        countrySpinner.setSelection(findCountryIndex());
		
        submitButton.setOnClickListener(new ShippingAddressClickListener(this, paymentManager));
		// This runs after the preselection above, so a saved address's country wins when shipping
		// is enabled.
		if (PaymentManager.isShippingEnabled()) {
			Address2 savedAddress = PaymentManager.loadShippingAddress();
			populateForm(savedAddress);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		eventBus.register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		eventBus.unregister(this);
	}

	/**
	 * Fills the form from an address. The last-name field shows lastName, which is the field
	 * readForm writes the last name into.
	 */
	private void populateForm(Address2 address) {	
		firstNameField.setText(address.getFirstName());
		lastNameField.setText(address.getLastName());
		addressField.setText(address.getAddressLine1());
		cityField.setText(address.getTownCity());
		
		String countryId = address.getCountryId();
		// This is the same lookup as findCountryIndex, applied to the saved countryId; e.g.
		// "canada" would select an entry "Canada". With no match the first country is selected.
		int selectedCountryIndex = 0;
		if (!TextUtils.isEmpty(countryId)) {
			for (int i = 0; i < countries.length; i++) {
				if (countryId.equalsIgnoreCase(countries[i])) {
					selectedCountryIndex = i;
					break;
				}
			}
		}
		countrySpinner.setSelection(selectedCountryIndex);
		
		stateField.setText(address.getStateProvince());
		postalCodeField.setText(address.getPostalCode());
		phoneField.setText(address.getPhoneNumber());
	}
		
	final Address2 readForm() {
		String firstName = firstNameField.getText().toString();
		String lastName = lastNameField.getText().toString();
		String address = addressField.getText().toString();
		String city = cityField.getText().toString();
		// The stored country is the selected display name, which is what populateForm later
		// compares against the names list.
		String country = countrySpinner.getSelectedItem().toString();
		String stateOrProvince = stateField.getText().toString();
		String postalCode = postalCodeField.getText().toString();
		String phoneNumber = phoneField.getText().toString();
		
		Address2 addressObject = new Address2();
		addressObject.firstName = firstName;
		addressObject.lastName = lastName;
		addressObject.addressLine1 = address;
		addressObject.townCity = city;
        addressObject.countryId = country;
		addressObject.stateProvince = stateOrProvince;
		addressObject.postalCode = postalCode;
		addressObject.phoneNumber = phoneNumber;

		return addressObject;
	}
	
	 private int findCountryIndex() {
        String country = CodaApplication.getCurrentUser().country;
        int idx = 0;
        if (!TextUtils.isEmpty(country)) {
            for (int i=0; i<countries.length; i++) {
                if (country.equalsIgnoreCase(countries[i])) {
                    idx = i;
                    break;
                }
            }
        }
        return idx;
    }

	@Override
	public final String getPageTag() {
		return getString(R.string.tag_shipping_address);
	}
	
	@Override
	public final int[] getMenuItemIds() {
		return new int[] {};
	}
	
	@Override
	protected final Trackable createAnalyticsEvent() {
		// The current cart id is sent as the order id on the address-screen view event.
		int cartId = ShoppingCart.getInstance().cartId;
		AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsEventType.view_address_screen);
		analyticsEvent.putParam("Order ID", cartId);
		return analyticsEvent;
	}
	
	@Override
	public final String getAnalyticsName() {
		return "Shipping address screen";
	}

}
