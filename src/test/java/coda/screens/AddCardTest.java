/*
 * Adds a card during checkout. openCardScreen fills a cart and saves a shipping address, then
 * opens the card screen. The tests submit the form to the test server, which answers both the
 * payment processor's posts and the app's own api1 calls. The first test goes from invalid fields
 * to a decline and then to acceptance; the second checks that the card still gets posted when the
 * phone state permission is refused. latestStatus reads the message out of the last toast's custom
 * view.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.core.payment.PaymentManager;
import coda.core.payment.SavedPaymentMethod;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** payment_method_screen → PaymentDetailsFragment2 → payment SDK → payment server → POST /payment-token. */
public class AddCardTest extends AppTestBase {

    /**
     * The cast is unchecked: the id must name an EditText inside the given view.
     */
    static EditText field(View view, int id) {
        return (EditText) view.findViewById(id);
    }

    /** The message of the last StatusToast shown. */
    static String latestStatus() {
        // Reads the statusMessage text from the latest toast's custom view, so it throws if no
        // toast was shown or the toast lacks that view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.statusMessage)).getText().toString();
    }

    /** A cart and a shipping address for the user, then the card screen. */
    private static RootActivity openCardScreen(String email) {
        CartTest.cartWith(email, CartTest.product(1014, "Canvas Tote Bag", 14.99f));
        PaymentManager.saveShippingAddress(PlaceOrderTest.address("Springfield"));
        RootActivity root = Screens.start("payment_method_screen");
        waitFor("the card screen", () -> Screens.top(root) instanceof PaymentDetailsFragment2);
        return root;
    }

    private static void fillValidCard(View view) {
        field(view, R.id.payment_card_number_edit).setText("4111 1111 1111 1111");
        field(view, R.id.payment_cvv_edit).setText("123");
        // The expiry year is the current two-digit year plus two, with month 12, so the date is
        // always in the future and passes the expiry check.
        field(view, R.id.payment_expiration_date_edit).setText("12/" + (Calendar.getInstance().get(Calendar.YEAR) % 100 + 2));
    }

    @Test
    public void cardIsCheckedThenDeclinedThenAcceptedAsTheNewDefault() {
        RootActivity root = openCardScreen("card@example.com");
        View view = Screens.top(root).getView();
        View submit = view.findViewById(R.id.payment_details_next_button);

        field(view, R.id.payment_card_number_edit).setText("4111");
        field(view, R.id.payment_cvv_edit).setText("12");
        submit.performClick();
        assertEquals(root.getString(R.string.payment_card_number_invalid), field(view, R.id.payment_card_number_edit).getError().toString());
        assertEquals(root.getString(R.string.payment_cvv_invalid), field(view, R.id.payment_cvv_edit).getError().toString());
        assertFalse(server.requestLog().contains("POST /mobile/ZooZPaymentAPI"));

        fillValidCard(view);
        // Billing other than the shipping address.
        ((CompoundButton) view.findViewById(R.id.payment_manual_entry_toggle)).setChecked(false);
        assertEquals(View.VISIBLE, view.findViewById(R.id.payment_details_manual_entry).getVisibility());
        field(view, R.id.payment_first_name_edit).setText("Cara");
        field(view, R.id.payment_last_name_edit).setText("Buyer");
        field(view, R.id.payment_address_edit).setText("1 Main Street");
        field(view, R.id.payment_city_edit).setText("Shelbyville");
        field(view, R.id.payment_zip_edit).setText("12345");
        field(view, R.id.payment_phone_edit).setText("555-0100");

        // The payment server declines by default: the screen is usable again and says so.
        submit.performClick();
        // The button is disabled at once on click and enabled again only when the decline comes
        // back, so waiting for isEnabled waits for the answer.
        assertFalse(submit.isEnabled());
        waitFor("the decline", submit::isEnabled);
        assertTrue(server.requestLog().contains("POST /mobile/ZooZClientPaymentAPI"));
        assertEquals(root.getString(R.string.please_try_again_later), latestStatus());
        assertEquals(View.GONE, root.findViewById(R.id.progress).getVisibility());
        // A declined card never reaches the app's own payment-token post.
        assertFalse(server.requestLog().contains("POST /api1/payment-token"));

        server.setPaymentsAccepted(true);
        submit.performClick();
        // Checkout goes on to review with the new card as the default.
        waitFor("the review screen", () -> Screens.top(root) instanceof ReviewOrderFragment);
        assertTrue(server.requestLog().contains("POST /api1/payment-token"));
        // The new default comes from the card and the manual billing entries: the holder name
        // joins the first and last name fields, and the billing town is the manual city, not the
        // shipping one.
        SavedPaymentMethod card = PaymentManager.getInstance().getDefaultPayment();
        assertEquals("1111", card.card.last_four_digits);
        assertEquals("Visa", card.card.sub_type);
        assertEquals("Cara Buyer", card.card.card_holder_name);
        assertEquals("Shelbyville", card.billingAddress.getTownCity());
    }

    @Test
    public void cardReachesThePaymentServerWhenThePhoneIdIsRefused() {
        // Recent platforms refuse the telephony device ID to ordinary apps.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        // With the permission refused, reading the device ID fails, and the submit must still post
        // the card and get the server's answer back.
        RootActivity root = openCardScreen("phone@example.com");
        View view = Screens.top(root).getView();
        View submit = view.findViewById(R.id.payment_details_next_button);
        fillValidCard(view);
        // Declined, whatever an earlier case switched: the server's answer must still come back.
        server.setPaymentsAccepted(false);
        // Posts from before this submit are counted first, so the assertion below expects exactly
        // one more.
        long posts = server.requestLog().stream().filter("POST /mobile/ZooZClientPaymentAPI"::equals).count();

        submit.performClick();
        waitFor("the decline", submit::isEnabled);
        assertEquals(posts + 1, server.requestLog().stream().filter("POST /mobile/ZooZClientPaymentAPI"::equals).count());
        assertEquals(root.getString(R.string.please_try_again_later), latestStatus());
    }
}
