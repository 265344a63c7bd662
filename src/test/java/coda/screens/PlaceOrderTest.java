/*
 * Provides the checkout helpers that other screen tests reuse and tests placing an order.
 * readyToPay signs in, fills the cart, saves a shipping address and adds cards by posting
 * CheckoutSubmitEvent. placeOrder opens review_order and taps place order. The tests check the
 * OrderSummary posted on the event bus, the thank-you strip's arguments and the emptied cart. They
 * also check that a lost connection shows the spinner, disables the button and then ends with the
 * try-again message.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import coda.AppTestBase;
import coda.CodaEventBus;
import coda.R;
import coda.RootActivity;
import coda.ShoppingCart;
import coda.core.payment.Address2;
import coda.core.payment.PaymentManager;
import coda.event.payment.CheckoutSubmitEvent;
import coda.event.payment.OrderSummary;
import coda.model.Product;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import replacement.ReplacementServer;

/** review_order → ReviewOrderFragment; POST /submit-order → thank-you strip, or the payment error. */
public class PlaceOrderTest extends AppTestBase {

    /**
     * Every field is fixed except the town. OrderHistoryTest expects the Springfield version
     * joined as "Cara Buyer, 1 Main Street, Springfield, IL 12345, United States".
     */
    public static Address2 address(String city) {
        Address2 address = new Address2();
        address.firstName = "Cara";
        address.lastName = "Buyer";
        address.addressLine1 = "1 Main Street";
        address.townCity = city;
        address.countryId = "United States";
        address.stateProvince = "IL";
        address.postalCode = "12345";
        address.phoneNumber = "555-0100";
        return address;
    }

    /** Signs in, fills the cart, saves a shipping address and adds each card through the app (the payment server accepting). */
    static void readyToPay(String email, Product product, String... cardNumbers) {
        CartTest.cartWith(email, product);
        PaymentManager.saveShippingAddress(address("Springfield"));
        // Payments are accepted only while cards are being added, and are turned off again after
        // the loop.
        server.setPaymentsAccepted(true);
        for (String number : cardNumbers) {
            HashMap<String, String> card = new HashMap<>();
            card.put("CREDIT_CARD_NUMBER", number);
            card.put("CREDIT_CARD_HOLDER", "Cara Buyer");
            card.put("CREDIT_CARD_CVV", "123");
            card.put("CREDIT_CARD_EXPIRATION_MONTH", "12");
            // The expiry year is the current two-digit year plus two, so it lies ahead of today.
            card.put("CREDIT_CARD_EXPIRATION_YEAR", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) % 100 + 2));
            // What the card screen's submit posts: DataManager tokenises, posts the token and reloads the user.
            CodaEventBus.getInstance().post(new CheckoutSubmitEvent(card, PaymentManager.loadShippingAddress()));
            // For "4111111111111111" this gives "1111".
            String lastFour = number.substring(number.length() - 4);
            // Each card must become the default before the next one is posted, so the cards are
            // saved one at a time and in order.
            waitFor("the card ending " + lastFour, () -> PaymentManager.getInstance().getDefaultPayment() != null
                    && lastFour.equals(PaymentManager.getInstance().getDefaultPayment().card.last_four_digits));
        }
        server.setPaymentsAccepted(false);
    }

    /** Opens review_order and places the order with the default card; returns the activity. */
    static RootActivity placeOrder() {
        RootActivity root = Screens.start("review_order");
        waitFor("the review screen", () -> Screens.top(root) instanceof ReviewOrderFragment);
        // The tap is not awaited here. Callers wait for the screen they expect.
        Screens.top(root).getView().findViewById(R.id.place_order).performClick();
        return root;
    }

    /** Catches the OrderSummary the order's callback posts. */
    public static class Summaries {
        final List<OrderSummary> seen = new ArrayList<>();

        @Subscribe
        public void onOrderSummary(OrderSummary summary) {
            seen.add(summary);
        }
    }

    @Test
    public void placedOrderReachesTheThankYouStrip() {
        readyToPay("order@example.com", CartTest.product(1008, "Silk Pattern Scarf", 19.99f), "4111111111111111");
        int cartId = ShoppingCart.getInstance().cartId;
        Summaries summaries = new Summaries();
        // Registration must happen before the order is placed, or the summary would be posted with
        // no one listening.
        CodaEventBus.getInstance().register(summaries);

        RootActivity root = placeOrder();
        waitFor("the thank-you strip", () -> Screens.top(root) instanceof ProductStripFragment);
        assertEquals(1, server.orderCount("order@example.com"));
        assertEquals(View.GONE, root.findViewById(R.id.progress).getVisibility());

        OrderSummary summary = summaries.seen.get(0);
        // The transaction id is "TX-" plus the cart id, and the order number is the cart id
        // itself.
        assertEquals("TX-" + cartId, summary.transactionId);
        assertEquals(cartId, summary.orderNumber);
        assertEquals(1, summary.itemCount);
        assertEquals(1, summary.itemQuantity);
        // 24.98 is the scarf's 19.99 plus shipping, the same amount PayPal is asked for.
        assertEquals(24.98f, summary.subtotal, 0.001f);
        Bundle args = Screens.top(root).getArguments();
        // The thank-you strip's arguments carry both the transaction id and the buyer's address.
        assertTrue(String.valueOf(args), String.valueOf(args).contains("TX-" + cartId));
        assertTrue(String.valueOf(args), String.valueOf(args).contains("order@example.com"));

        // The server emptied the cart with the order; the app reloads it.
        waitFor("the emptied cart", () -> ShoppingCart.getInstance().getItemCount() == 0);
        assertTrue(shadowOf(root).clickMenuItem(R.id.action_cart));
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Your cart is empty", ((TextView) panel.findViewById(R.id.header_num_items_text)).getText().toString());
    }

    @Test
    public void lostConnectionEndsTheWaitWithThePaymentError() {
        readyToPay("offline@example.com", CartTest.product(1014, "Canvas Tote Bag", 14.99f), "4111111111111111");
        RootActivity root = Screens.start("review_order");
        waitFor("the review screen", () -> Screens.top(root) instanceof ReviewOrderFragment);
        // The review screen has loaded before the server stops, so only the order request fails.
        int port = server.port();
        server.stop();
        try {
            View placeOrder = Screens.top(root).getView().findViewById(R.id.place_order);
            placeOrder.performClick();
            // The spinner shows at once on tap.
            assertEquals(View.VISIBLE, root.findViewById(R.id.progress).getVisibility());
            // The button is disabled while the order request is pending.
            assertFalse("a second tap would place the order again", placeOrder.isEnabled());
            // The spinner hiding marks the end of the failed request.
            waitFor("the payment error", () -> root.findViewById(R.id.progress).getVisibility() == View.GONE);
            assertEquals(root.getString(R.string.please_try_again_later), AddCardTest.latestStatus());
            // The button comes back so the order can be tried again.
            assertTrue(placeOrder.isEnabled());
        } finally {
            // The server restarts on the same port even if an assertion above failed.
            server = ReplacementServer.start(port);
        }
    }
}
