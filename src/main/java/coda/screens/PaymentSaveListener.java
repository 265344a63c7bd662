/*
 * Saves the billing address chosen on the payment details screen into the default payment method,
 * then hides the keyboard and goes back. When the switch is checked, the saved shipping address is
 * reused. Otherwise a new Address2 is built from the form's text fields and the selected spinner
 * entry.
 */
package coda.screens;

import android.view.View;

import coda.Utils;
import coda.core.payment.Address2;
import coda.core.payment.PaymentManager;
import coda.core.payment.SavedPaymentMethod;

final class PaymentSaveListener implements View.OnClickListener {
    final PaymentDetailsFragment owner;

    PaymentSaveListener(PaymentDetailsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The branches below assign billingAddress directly on this object, so a default payment
        // is expected to exist.
        SavedPaymentMethod payment = PaymentManager.getInstance().getDefaultPayment();

        if (owner.billingToggle.isChecked()) {
            payment.billingAddress = PaymentManager.getInstance().loadShippingAddress();
        } else {
            String firstName = owner.firstName.getText().toString();
            String lastName = owner.lastName.getText().toString();
            String address = owner.address.getText().toString();
            String city = owner.city.getText().toString();
            // The country is stored as the spinner's display string, which is the form fillForm
            // matches against when the screen is reopened.
            String country = owner.countrySpinner.getSelectedItem().toString();
            String state = owner.state.getText().toString();
            String zip = owner.zip.getText().toString();
            String phone = owner.phone.getText().toString();

            Address2 billingAddress = new Address2();

            billingAddress.firstName = firstName;
            billingAddress.lastName = lastName;
            billingAddress.addressLine1 = address;
            billingAddress.townCity = city;
            billingAddress.countryId = country;
            billingAddress.stateProvince = state;
            billingAddress.postalCode = zip;
            billingAddress.phoneNumber = phone;

            payment.billingAddress = billingAddress;
        }

        // The payment is saved before the keyboard is hidden and the activity's back handling
        // closes this screen.
        PaymentManager.getInstance().savePayment(payment);

        Utils.hideKeyboard(view);
        owner.getActivity().onBackPressed();
    }

}
