/*
 * Tests the shipping-address step of checkout. The checkout button in the cart leads to
 * ShippingAddressFragment, whose country spinner starts on the user's country. A submit without a
 * phone number shows an error only on the phone field and leaves shipping off. Once a phone is
 * added, the address is posted and PaymentManager keeps it, and checkout moves on to
 * PaymentDetailsFragment2. Reloading user data then shows that the server stored the address for
 * this user.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.widget.Spinner;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.CodaEventBus;
import coda.R;
import coda.RootActivity;
import coda.core.payment.Address2;
import coda.core.payment.PaymentManager;
import coda.event.tracking.LoadUserDataEvent;

import org.junit.Test;

/** Checkout start (PaymentManager.startCheckout) → ShippingAddressFragment, validation, POST /shipping-address. */
public class ShippingAddressTest extends AppTestBase {

    @Test
    public void missingFieldIsRefusedThenTheAddressIsSaved() {
        CartTest.cartWith("ship@example.com", CartTest.product(1014, "Canvas Tote Bag", 14.99f));
        CartFragment cart = CartTest.openCart();
        RootActivity root = (RootActivity) cart.getActivity();
        cart.getView().findViewById(R.id.ib_btn_checkout).performClick();
        waitFor("the shipping address screen", () -> top(root) instanceof ShippingAddressFragment);
        ShippingAddressFragment form = (ShippingAddressFragment) top(root);
        // The user's country from the server is preselected.
        assertEquals("United States", ((Spinner) form.getView().findViewById(R.id.sp_country)).getSelectedItem());

        form.firstNameField.setText("Cara");
        form.lastNameField.setText("Buyer");
        form.addressField.setText("1 Main Street");
        form.cityField.setText("Springfield");
        form.postalCodeField.setText("12345");
        form.submitButton.performClick();
        // Validation runs inside the click with no wait: only the phone field gets an error and
        // shipping stays disabled.
        assertEquals("Please enter a phone number", form.phoneField.getError().toString());
        assertNull(form.cityField.getError());
        assertFalse(PaymentManager.isShippingEnabled());

        form.phoneField.setText("555-0100");
        form.submitButton.performClick();
        waitFor("the address posted", () -> server.requestLog().contains("POST /api1/shipping-address"));
        // PaymentManager keeps the address locally as well, so it reads back once the POST is
        // logged.
        assertEquals("Springfield", PaymentManager.loadShippingAddress().getTownCity());
        // No card yet: checkout goes on to the payment method screen.
        waitFor("the payment method screen", () -> top(root) instanceof PaymentDetailsFragment2);

        // The server kept it for this user (found by the session in deviceId).
        CodaEventBus.getInstance().post(new LoadUserDataEvent());
        // Posting LoadUserDataEvent makes the app fetch the user again; the saved address shows up
        // only once that fetch has finished.
        waitFor("the refreshed user", () -> CodaApplication.getCurrentUser().getLastShippingAddress() != null);
        Address2 saved = CodaApplication.getCurrentUser().getLastShippingAddress();
        assertEquals("1 Main Street", saved.getAddressLine1());
        assertEquals("555-0100", saved.getPhoneNumber());
    }

    /**
     * Same lookup as Screens.top: the fragment now in fragment_container.
     */
    private static Fragment top(RootActivity root) {
        return root.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
