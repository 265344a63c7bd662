/*
 * Checks the card form's and the shipping form's validation, and checks that no request reaches
 * the payment processor. type appends one character at a time so the expiry field reacts to each
 * keystroke; setText("") clears the text and its error together. cardScreen signs in, saves a
 * shipping address and opens the card screen without a cart. The shipping test also reads the
 * error-field list that the form puts in the analytics queue.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;
import coda.core.analytics.EventTracker;
import coda.core.payment.PaymentManager;
import coda.event.analytics.Trackable;

import java.util.Calendar;

import org.junit.Test;

/** Rules of the card form (expiry while typing, CVV, billing fields) and the shipping form's required fields. */
public class CheckoutFormsTest extends AppTestBase {

    /**
     * Each append is a separate edit, so text watchers run once per character, as they would for
     * real typing; one setText would skip the slash insertion.
     */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private static String error(View view, int id) {
        CharSequence error = ((EditText) view.findViewById(id)).getError();
        // Turns the error into a String, or null when there is none, so assertNull and
        // assertEquals can compare it directly.
        return error == null ? null : error.toString();
    }

    private static View cardScreen(String email) {
        server.addUser(email, "secret", "Cara", "Buyer");
        TestUsers.signIn(server, email);
        PaymentManager.saveShippingAddress(PlaceOrderTest.address("Springfield"));
        RootActivity root = Screens.start("payment_method_screen");
        waitFor("the card screen", () -> Screens.top(root) instanceof PaymentDetailsFragment2);
        return Screens.top(root).getView();
    }

    @Test
    public void expiryIsFormattedAndCheckedWhileTyping() {
        View view = cardScreen("expiry@example.com");
        EditText expiry = (EditText) view.findViewById(R.id.payment_expiration_date_edit);
        String invalid = view.getContext().getString(R.string.payment_expiration_date_invalid);
        int year = Calendar.getInstance().get(Calendar.YEAR) % 100;

        type(expiry, "13");
        // "13" is no month, so the error appears as soon as the second digit is typed.
        assertEquals(invalid, error(view, R.id.payment_expiration_date_edit));
        expiry.setText("");
        assertNull(expiry.getError());

        type(expiry, "08");
        // The slash is inserted after the two month digits, and a typed slash is then dropped
        // rather than doubled.
        assertEquals("08/", expiry.getText().toString());
        type(expiry, "/");
        assertEquals("08/", expiry.getText().toString());
        type(expiry, String.format("%02d", year - 1));
        // Last year's expiry is in the past and is marked invalid.
        assertEquals(invalid, error(view, R.id.payment_expiration_date_edit));

        expiry.setText("");
        type(expiry, "08" + (year + 5));
        assertEquals("08/" + (year + 5), expiry.getText().toString());
        assertNull(expiry.getError());
        expiry.setText("");
        type(expiry, "08" + (year + 6));
        // Five years ahead passed above and six years ahead fails here, so the accepted range ends
        // at the current year plus five.
        assertEquals(invalid, error(view, R.id.payment_expiration_date_edit));
    }

    @Test
    public void cardFieldsAreCheckedBeforeTheBillingFields() {
        View view = cardScreen("billing@example.com");
        View submit = view.findViewById(R.id.payment_details_next_button);
        int year = Calendar.getInstance().get(Calendar.YEAR) % 100;
        ((EditText) view.findViewById(R.id.payment_card_number_edit)).setText("4111 1111 1111 1111");
        ((EditText) view.findViewById(R.id.payment_cvv_edit)).setText("12a");
        type((EditText) view.findViewById(R.id.payment_expiration_date_edit), "13");
        ((CompoundButton) view.findViewById(R.id.payment_manual_entry_toggle)).setChecked(false);

        submit.performClick();
        // The CVV "12a" fails, and the billing fields get no errors in that pass: card fields are
        // checked first, and the billing check does not run.
        assertEquals(view.getContext().getString(R.string.payment_cvv_invalid), error(view, R.id.payment_cvv_edit));
        assertNull(error(view, R.id.payment_first_name_edit));

        // The expiry error left while typing still blocks.
        ((EditText) view.findViewById(R.id.payment_cvv_edit)).setText("123");
        submit.performClick();
        // With the CVV fixed, the expiry error left while typing "13" still stops the pass before
        // the billing check.
        assertNull(error(view, R.id.payment_first_name_edit));

        EditText expiry = (EditText) view.findViewById(R.id.payment_expiration_date_edit);
        expiry.setText("");
        type(expiry, "12" + (year + 1));
        submit.performClick();
        // Card clean: every empty billing field is marked in one pass.
        for (int id : new int[] {R.id.payment_first_name_edit, R.id.payment_last_name_edit, R.id.payment_address_edit,
                R.id.payment_city_edit, R.id.payment_phone_edit, R.id.payment_zip_edit}) {
            assertTrue("no error on " + view.getResources().getResourceEntryName(id), error(view, id) != null);
        }
        // State is optional in both forms: it stays without an error while every other empty field
        // is marked.
        assertNull(error(view, R.id.payment_state_edit));
        // A failed validation leaves the button enabled, so the user can submit again.
        assertTrue(submit.isEnabled());
        assertFalse(server.requestLog().toString(), server.requestLog().toString().contains("ZooZ"));
    }

    @Test
    public void emptyShippingFormMarksEveryRequiredFieldAtOnce() {
        server.addUser("form@example.com", "secret", "Cara", "Buyer");
        TestUsers.signIn(server, "form@example.com");
        RootActivity root = Screens.start("shipping_address_screen");
        waitFor("the shipping form", () -> Screens.top(root) instanceof ShippingAddressFragment);
        ShippingAddressFragment form = (ShippingAddressFragment) Screens.top(root);

        form.submitButton.performClick();
        for (EditText field : new EditText[] {form.firstNameField, form.lastNameField, form.addressField,
                form.cityField, form.postalCodeField, form.phoneField}) {
            assertTrue(field.getError() != null);
        }
        assertNull(((EditText) form.getView().findViewById(R.id.et_state)).getError());
        // A failed shipping submit leaves shipping disabled in PaymentManager.
        assertFalse(PaymentManager.isShippingEnabled());
        String fields = null;
        // Scans the whole analytics queue and keeps the last event with error fields. The expected
        // list has postal code after phone, in a different order from the fields checked above.
        for (Trackable event : EventTracker.getInstance().getQueue()) {
            if (event.getParams().containsKey("zz_Error fields")) {
                fields = event.getParams().get("zz_Error fields");
            }
        }
        assertEquals("First name,Last name,Shipping address,City,Phone,Postal code", fields);
        assertTrue(Screens.top(root) instanceof ShippingAddressFragment);
    }
}
