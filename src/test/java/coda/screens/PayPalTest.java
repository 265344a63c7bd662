/*
 * Tests payment with PayPal from the card screen. Tapping PayPal starts PaymentActivity with a
 * PayPalPayment, and the test feeds that activity's result back into RootActivity. The first
 * result is a cancellation: PayPal stays selected, no confirm-order request goes out and the card
 * screen remains. After confirmNextPayment, the second pass must confirm the order and reach the
 * thank-you strip with one order on the server.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.core.payment.PaymentManager;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** PayPal from the card screen → PayPal stand-in → RootActivity result 10011 → GET /confirm-order. */
public class PayPalTest extends AppTestBase {

    /** Taps PayPal on the card screen and hands PayPal's answer back to the app. */
    private static void payWithPayPal(RootActivity root) {
        // payment_details_back_button is the control that starts PayPal on this screen.
        Screens.top(root).getView().findViewById(R.id.payment_details_back_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(root).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        // The scarf and the shipping, to the cent.
        PayPalPayment payment = started.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // 19.99 for the scarf plus 4.99 shipping gives 24.98. toPlainString keeps both decimals.
        assertEquals("24.98", payment.getAmount().toPlainString());
        // The PayPal activity is built from the very intent the app sent. Its result code and
        // result intent are then delivered to the root as the answer to that request.
        Activity payPal = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
        shadowOf(root).receiveResult(started.intent, shadowOf(payPal).getResultCode(), shadowOf(payPal).getResultIntent());
    }

    @Test
    public void cancelledPayPalPlacesNothingAndConfirmedPayPalPlacesTheOrder() {
        CartTest.cartWith("paypal@example.com", CartTest.product(1008, "Silk Pattern Scarf", 19.99f));
        RootActivity root = Screens.start("payment_method_screen");
        waitFor("the card screen", () -> Screens.top(root) instanceof PaymentDetailsFragment2);

        payWithPayPal(root);
        // A cancelled result has nothing to wait for, so the main looper is drained once before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PaymentManager.isPayPalSelected());
        assertFalse(server.requestLog().contains("GET /api1/confirm-order"));
        assertTrue(Screens.top(root) instanceof PaymentDetailsFragment2);

        // After this call the second pass must end in a confirmed payment.
        PaymentActivity.confirmNextPayment();
        payWithPayPal(root);
        waitFor("the thank-you strip", () -> Screens.top(root) instanceof ProductStripFragment);
        assertTrue(server.requestLog().contains("GET /api1/confirm-order"));
        assertEquals(1, server.orderCount("paypal@example.com"));
    }
}
