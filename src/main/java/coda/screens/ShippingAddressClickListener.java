/*
 * Validates the shipping form when submit is tapped and, when it passes, saves the address and
 * starts checkout. Every required field is checked, not just the first failing one, so each empty
 * field gets its own inline error in one pass. All failing fields are also reported together in
 * one address-screen error analytics event.
 */
package coda.screens;

import android.text.TextUtils;
import android.view.View;

import coda.CodaEventBus;
import coda.R;
import coda.Utils;
import coda.core.analytics.EventTracker;
import coda.core.payment.Address2;
import coda.core.payment.PaymentManager;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.analytics.requests.EditShippingAddressEvent;

import java.util.ArrayList;
import java.util.List;

final class ShippingAddressClickListener implements View.OnClickListener {

	final ShippingAddressFragment fragment;
	final PaymentManager paymentManager;
	
	ShippingAddressClickListener(ShippingAddressFragment fragment, PaymentManager paymentManager) {
		this.fragment = fragment;
		this.paymentManager = paymentManager;
	}
	
	@Override
	public final void onClick(View view) {
		Utils.hideKeyboard(view);

		// readForm builds a fresh Address2 from the current field values, with the country taken
		// from the spinner.
		Address2 address = fragment.readForm();
		int errorCount = 0;
        List<String> errorFields = new ArrayList<>();

		if (TextUtils.isEmpty(address.getFirstName())) {
			fragment.firstNameField.setError(fragment.getString(R.string.shipping_first_name_required));
            errorFields.add("First name");
			errorCount++;
		}
		if (TextUtils.isEmpty(address.getLastName())) {
			fragment.lastNameField.setError(fragment.getString(R.string.shipping_last_name_required));
			errorCount++;
            errorFields.add("Last name");
		}
		if (TextUtils.isEmpty(address.getAddressLine1())) {
			fragment.addressField.setError(fragment.getString(R.string.shipping_address_required));
			errorCount++;
            errorFields.add("Shipping address");
		}
		if (TextUtils.isEmpty(address.getTownCity())) {
			fragment.cityField.setError(fragment.getString(R.string.city_required));
			errorCount++;
            errorFields.add("City");
		}
		if (TextUtils.isEmpty(address.getPhoneNumber())) {
			fragment.phoneField.setError(fragment.getString(R.string.phone_required));
			errorCount++;
            errorFields.add("Phone");
		}
		if (TextUtils.isEmpty(address.getPostalCode())) {
			fragment.postalCodeField.setError(fragment.getString(R.string.postal_code_required));
			errorCount++;
            errorFields.add("Postal code");
		}
        // Country has no inline error because it comes from the spinner; it counts as missing only
        // if the selected name is empty.
        if (TextUtils.isEmpty(address.getCountryId())) {
            errorCount++;
            errorFields.add("Country");
        }
        // Failing field names are joined with commas; e.g. a missing first name and city give
        // "First name,City".
        if (errorFields.size() > 0) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsEventType.error_address_screen);
            analyticsEvent.putParam("zz_Error fields", TextUtils.join(",", errorFields));
            EventTracker.getInstance().enqueue(analyticsEvent);
        }
		
		// errorCount rises alongside every entry added to errorFields, so both agree on pass or
		// fail.
		boolean validationPassed = errorCount == 0;
		if (validationPassed) {
			// re-read the validated form

            address = fragment.readForm();
            // The re-read address is posted on the bus, then saved through PaymentManager, and
            // only then is checkout started.
            CodaEventBus.getInstance().post(new EditShippingAddressEvent(address));
            PaymentManager.saveShippingAddress(address);
            PaymentManager.startCheckout();
		}
	}
}
