/*
 * Opens home with a two-item cart, taps the toolbar cart item and checks the popup's header text
 * and list count before using its checkout button. The activity is made visible so the popup has a
 * window to show in, and the latest popup is taken from the application's shadow.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The toolbar cart icon opens CartPopupWindow; its checkout starts the checkout. */
public class CartPopupTest extends AppTestBase {

    @Test
    public void toolbarCartShowsThePopupAndChecksOut() {
        CartTest.cartWith("popup@example.com", CartTest.product(1008, "Silk Pattern Scarf", 19.99f),
                CartTest.product(1009, "Aviator Sunglasses", 17.99f));
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://home"))).setup().visible().get();

        assertTrue(shadowOf(root).clickMenuItem(R.id.action_cart));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View panel = popup.getContentView();
        assertEquals("2 items in your cart", ((TextView) panel.findViewById(R.id.header_num_items_text)).getText().toString());
        assertEquals(2, ((RecyclerView) panel.findViewById(R.id.items_list)).getAdapter().getItemCount());

        panel.findViewById(R.id.cart_panel_checkout).performClick();
        // Checkout closes the popup before routing. With no shipping address saved, the route must
        // end at ShippingAddressFragment and not at a later checkout screen.
        assertTrue(!popup.isShowing());
        // No shipping address yet: checkout starts at the shipping address screen.
        waitFor("the shipping address screen", () -> root.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof ShippingAddressFragment);
    }
}
