/*
 * Tests promo codes on the cart screen and on the review-order screen. In the cart, the apply
 * button is clickable only for a non-blank code. An unknown code leaves no coupon and keeps the
 * discount row hidden, while a known code shows the row with its amount and the new total. On
 * review, a coupon is applied through ShoppingCart before the screen opens. A rejected code must
 * leave that coupon in place, and the coupon's remove button must then clear it locally and on the
 * server. Both tests build their one-item cart with CartTest helpers.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.ShoppingCart;
import coda.core.payment.PaymentManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Promo codes on the cart and review screens (POST /coupon), removing a coupon (DELETE /coupon/{code}). */
public class PromoCodeTest extends AppTestBase {

    @Test
    public void cartAppliesAKnownCodeAndRejectsAnUnknownOne() {
        CartTest.cartWith("promo@example.com", CartTest.product(1017, "Stainless Steel Watch", 79.99f));
        CartFragment fragment = CartTest.openCart();
        View view = fragment.getView();
        EditText code = (EditText) view.findViewById(R.id.et_cart_code);
        View apply = view.findViewById(R.id.rl_cart_codeapply);
        // Clickability is polled rather than read once, because the field starts empty and the
        // button must settle into its disabled state.
        waitFor("an empty code to disable apply", () -> !apply.isClickable());
        code.setText("NOPE");
        waitFor("apply enabled", apply::isClickable);
        // A code of only spaces counts as blank and disables apply like an empty one.
        code.setText("   ");
        waitFor("a blank code to disable apply", () -> !apply.isClickable());

        code.setText("NOPE");
        waitFor("apply enabled", apply::isClickable);
        apply.performClick();
        // Both the logged POST and an idle ShoppingCart are awaited, so the rejection is fully
        // handled before the coupon is checked.
        waitFor("the rejection", () -> server.requestLog().contains("POST /api1/coupon") && !ShoppingCart.getInstance().hasPendingRequests());
        assertNull(ShoppingCart.getInstance().coupon);
        assertEquals(View.GONE, view.findViewById(R.id.ll_cart_discount_coupon).getVisibility());

        code.setText("SAVE10");
        waitFor("apply enabled", apply::isClickable);
        apply.performClick();
        waitFor("the coupon row", () -> view.findViewById(R.id.ll_cart_discount_coupon).getVisibility() == View.VISIBLE);
        assertEquals("Coupon (10% off)", CartTest.text(view, R.id.tv_cart_discount_coupon));
        // 10% of 79.99 is 7.999, shown as -$8.00; the total is 79.99 - 8.00 = 71.99.
        assertEquals("-$8.00", CartTest.text(view, R.id.tv_cart_discount_value));
        assertEquals("$71.99", CartTest.text(view, R.id.tv_cart_total));
    }

    @Test
    public void reviewScreenRejectsAnUnknownCodeAndRemovesTheCoupon() {
        CartTest.cartWith("review@example.com", CartTest.product(1017, "Stainless Steel Watch", 79.99f));
        ShoppingCart.getInstance().submitPromoCode("FIVEOFF", "test");
        // The coupon must be set and no requests pending before the review screen opens, so the
        // screen starts with FIVEOFF.
        waitFor("the coupon", () -> ShoppingCart.getInstance().coupon != null && !ShoppingCart.getInstance().hasPendingRequests());
        // A payment method is chosen before RootActivity opens the review screen.
        PaymentManager.selectPayPal();
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://review_order"))).setup().visible().get();
        waitFor("the review screen", () -> root.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReviewOrderFragment);
        View view = root.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        LinearLayout coupons = (LinearLayout) view.findViewById(R.id.coupon_container);
        assertEquals(View.VISIBLE, coupons.getVisibility());
        assertTrue(visibleTexts(coupons).contains("Coupon ($5.00 off)"));

        EditText code = (EditText) view.findViewById(R.id.promo_code);
        code.setText("WELCOME20");
        waitFor("apply enabled", view.findViewById(R.id.apply)::isClickable);
        view.findViewById(R.id.apply).performClick();
        // A rejected code shows a toast and does not replace the coupon already applied.
        waitFor("the rejection", () -> "Invalid promo code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("FIVEOFF", ShoppingCart.getInstance().coupon.code);

        // Each coupon row is tagged with its code, and its remove button is found inside that row.
        coupons.findViewWithTag("FIVEOFF").findViewById(R.id.coupon_remove).performClick();
        waitFor("the coupon removed", () -> "Coupon removed".equals(ShadowToast.getTextOfLatestToast())
                && ShoppingCart.getInstance().coupon == null && !ShoppingCart.getInstance().hasPendingRequests());
        // After removal the row tagged FIVEOFF is no longer in the container.
        assertNull(coupons.findViewWithTag("FIVEOFF"));
        assertTrue(server.requestLog().contains("DELETE /api1/coupon/FIVEOFF"));
    }
}
