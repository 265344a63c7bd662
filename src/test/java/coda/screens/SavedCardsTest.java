/*
 * Walks the saved-card part of checkout: choosing a card, seeing it on review, and editing its
 * billing address. PlaceOrderTest.readyToPay prepares a user and cart with two cards. The test
 * starts on credit_card_screen, checks which card comes checked, picks the other and confirms. It
 * then opens billing from review, changes the city and saves. Review is routed to again so it
 * re-reads the addresses. Last, payments are reloaded to show the new address was stored with the
 * card.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.core.payment.PaymentManager;
import coda.navigation.RouteName;
import coda.navigation.Router;

import org.junit.Test;

/** credit_card_screen → PaymentMethodFragment; payment_billing_address_screen → PaymentDetailsFragment. */
public class SavedCardsTest extends AppTestBase {

    @Test
    public void chooseASavedCardThenEditItsBillingAddress() {
        PlaceOrderTest.readyToPay("cards@example.com", CartTest.product(1008, "Silk Pattern Scarf", 19.99f),
                "4111111111111111", "5555555555554444");
        RootActivity root = Screens.start("credit_card_screen");
        waitFor("the saved cards", () -> Screens.top(root) instanceof PaymentMethodFragment);
        RadioGroup group = (RadioGroup) Screens.top(root).getView().findViewById(R.id.payment_method_group);
        RadioButton visa = null;
        // Children that are not RadioButtons are skipped; a card is matched by the start of its
        // label.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RadioButton
                    && ((RadioButton) group.getChildAt(i)).getText().toString().startsWith("Visa ending in 1111")) {
                visa = (RadioButton) group.getChildAt(i);
            }
        }
        // The card added last is the default and comes checked.
        RadioButton checked = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
        // A card's label has three lines: card name with last digits, cardholder, and expiry; only
        // the start of the expiry is checked.
        assertTrue(checked.getText().toString(), checked.getText().toString().startsWith("MasterCard ending in 4444\nCara Buyer\nExpires 12/"));

        // Checking a button in the RadioGroup unchecks the default, so confirm uses the card
        // ending 1111.
        visa.setChecked(true);
        Screens.top(root).getView().findViewById(R.id.confirm_payment).performClick();
        waitFor("the review screen", () -> Screens.top(root) instanceof ReviewOrderFragment);
        View review = Screens.top(root).getView();
        assertEquals("Visa ending in 1111", ((TextView) review.findViewById(R.id.payment_method)).getText().toString());

        review.findViewById(R.id.billing_row).performClick();
        waitFor("the billing address screen", () -> Screens.top(root) instanceof PaymentDetailsFragment);
        PaymentDetailsFragment billing = (PaymentDetailsFragment) Screens.top(root);
        // Billing starts out filled with the shipping city.
        assertEquals("Springfield", billing.city.getText().toString());
        // Unchecking billingToggle must show billingSection, where the city can be changed.
        billing.billingToggle.setChecked(false);
        assertEquals(View.VISIBLE, billing.billingSection.getVisibility());
        billing.city.setText("Shelbyville");
        billing.getView().findViewById(R.id.payment_save).performClick();

        waitFor("back on review", () -> Screens.top(root) instanceof ReviewOrderFragment);
        // Review reads the addresses when it is routed to, as checkout does.
        Router.getInstance().route(RouteName.review_order);
        // idle runs the work the route posted on the main looper before the address views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        String billed = ((TextView) Screens.top(root).getView().findViewById(R.id.billing_address)).getText().toString();
        assertTrue(billed, billed.contains("Shelbyville"));
        String shipped = ((TextView) Screens.top(root).getView().findViewById(R.id.shipping_address)).getText().toString();
        // The billing edit must leave the shipping address at its old city.
        assertTrue(shipped, shipped.contains("Springfield"));
        // Kept for the card: a new load of the user's cards restores it.
        PaymentManager.getInstance().loadPayments(coda.CodaApplication.getCurrentUser());
        // After the reload the default payment is the card ending 1111, with the edited city.
        assertEquals("Shelbyville", PaymentManager.getInstance().getDefaultPayment().billingAddress.getTownCity());
        assertEquals("1111", PaymentManager.getInstance().getDefaultPayment().card.last_four_digits);
    }
}
