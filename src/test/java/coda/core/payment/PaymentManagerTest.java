/*
 * Covers how PaymentManager turns a user's stored card tokens into payments and picks a default.
 * It also covers how checkout continues when PayPal is selected but no card is stored. The first
 * test passes users built from JSON straight to loadPayments. It then reads back the payment list,
 * each card's billing address, the default, and the "payment.present" preference. The second test
 * signs in, opens RootActivity on the cart deep link, selects PayPal and starts checkout, then
 * waits for the review screen.
 */
package coda.core.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;
import coda.model.User;
import coda.screens.PlaceOrderTest;
import coda.screens.ReviewOrderFragment;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Saved-card selection and the checkout branch that PayPal alone takes. */
public class PaymentManagerTest extends AppTestBase {

    /**
     * Builds a user whose cards come from the given JSON and whose only billing address has id 3,
     * so cards that name billing_address_id 3 get "Billtown".
     */
    static User user(String tokensJson) {
        return new Gson().fromJson("{\"payment_method_tokens\":" + tokensJson
                + ",\"billing_addresses\":[{\"id\":3,\"town_city\":\"Billtown\"}]}", User.class);
    }


    private static boolean paymentPresent() {
        return CodaApplication.getPreferences().getBoolean("payment.present", false);
    }

    @Test
    public void defaultCardIsTheStoredIdElseTheFirstAndIncompleteTokensAreSkipped() {
        PaymentManager.saveShippingAddress(PlaceOrderTest.address("Springfield"));
        PaymentManager manager = PaymentManager.getInstance();
        // Of three tokens, 7 has digits and billing address 3, 8 has digits but no address, and 9
        // lacks last_four_digits and is dropped, which leaves 2 payments.
        manager.loadPayments(user("[{\"id\":7,\"last_four_digits\":\"1111\",\"sub_type\":\"Visa\",\"billing_address_id\":3},"
                + "{\"id\":8,\"last_four_digits\":\"4444\",\"sub_type\":\"MasterCard\"},"
                + "{\"id\":9,\"sub_type\":\"Visa\"}]"));
        assertEquals(2, manager.payments.size());
        // With at least one usable card, "payment.present" is true.
        assertTrue(paymentPresent());
        // The user's billing address wins; without one the shipping address is used.
        assertEquals("Billtown", manager.payments.get(0).billingAddress.getTownCity());
        assertEquals("Springfield", manager.payments.get(1).billingAddress.getTownCity());

        // No default id is stored yet, so the first card, 7, is the default.
        assertEquals(7, manager.getDefaultPayment().paymentId);
        PaymentManager.selectPayPal();
        manager.setDefaultPaymentId(8);
        assertEquals(8, manager.getDefaultPayment().paymentId);
        // Choosing a card after selectPayPal clears the PayPal selection.
        assertFalse(PaymentManager.isPayPalSelected());
        // A stored id that no card has falls back to the first card.
        manager.setDefaultPaymentId(99);
        assertEquals(7, manager.getDefaultPayment().paymentId);

        // This lone token has no sub_type and is skipped as well, leaving no payments, no default
        // and the flag false.
        manager.loadPayments(user("[{\"id\":10,\"last_four_digits\":\"0005\"}]"));
        assertNull(manager.getDefaultPayment());
        assertFalse(paymentPresent());
    }

    @Test
    public void payPalWithoutACardStillChecksOutToReview() {
        server.addUser("pp@example.com", "secret", "Pay", "Pal");
        TestUsers.signIn(server, "pp@example.com");
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://cart"))).setup().get();
        PaymentManager.saveShippingAddress(PlaceOrderTest.address("Springfield"));
        PaymentManager.selectPayPal();
        // A reload of the user's (no) cards clears "payment.present"; the PayPal choice remains.
        PaymentManager.getInstance().loadPayments(CodaApplication.getCurrentUser());
        assertFalse(paymentPresent());

        PaymentManager.startCheckout();
        // Idling the main looper lets anything startCheckout queued there run before the wait
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("the review screen", () -> root.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof ReviewOrderFragment);
    }
}
