/*
 * Follows a user's order history through an order. Before any order, the history shows its empty
 * view. After placeOrder, a new activity lists the order with the scarf's title, and its details
 * button opens a screen with the order number, the shipping address and the item.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.ShoppingCart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** order_history → OrderHistoryFragment (GET /order-history); order_details → OrderDetailsFragment. */
public class OrderHistoryTest extends AppTestBase {

    @Test
    public void historyIsEmptyThenListsThePlacedOrderWithItsDetails() {
        // Signs in, fills the cart with the scarf, saves the address and adds one card.
        PlaceOrderTest.readyToPay("history@example.com", CartTest.product(1008, "Silk Pattern Scarf", 19.99f), "4111111111111111");
        // The cart id is read before ordering because it becomes the order number checked on the
        // details screen.
        int orderId = ShoppingCart.getInstance().cartId;
        ActivityController<RootActivity> first = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://order_history"))).setup();
        RootActivity before = first.get();
        waitFor("the order history screen", () -> Screens.top(before) instanceof OrderHistoryFragment);
        waitFor("the empty history", () -> Screens.top(before).getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // The first activity is torn down before the order is placed from another one.
        first.pause().stop().destroy();

        RootActivity ordered = PlaceOrderTest.placeOrder();
        // Reaching the thank-you strip means the order was placed before the history is opened
        // again.
        waitFor("the thank-you strip", () -> Screens.top(ordered) instanceof ProductStripFragment);

        RootActivity root = Screens.start("order_history");
        waitFor("the order history screen", () -> Screens.top(root) instanceof OrderHistoryFragment);
        View view = Screens.top(root).getView();
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recyclerview);
        // One order shows as two adapter rows, with the order itself at index 1. Requiring two
        // child views means both rows are laid out.
        waitFor("one order listed", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(View.VISIBLE, view.findViewById(R.id.list_container).getVisibility());
        View order = list.getChildAt(1);
        assertTrue(visibleTexts(order).toString(), visibleTexts(order).contains("Silk Pattern Scarf"));

        order.findViewById(R.id.order_details_button).performClick();
        waitFor("the order details", () -> Screens.top(root) instanceof OrderDetailsFragment);
        View details = Screens.top(root).getView();
        // The number shown is the cart id captured before the order.
        assertEquals("Order No #: " + orderId, ((TextView) details.findViewById(R.id.orderNumber)).getText().toString());
        // These are PlaceOrderTest.address("Springfield") fields, joined in this order.
        assertEquals("Cara Buyer, 1 Main Street, Springfield, IL 12345, United States",
                ((TextView) details.findViewById(R.id.shipping_address)).getText().toString());
        assertTrue(visibleTexts(details).contains("Silk Pattern Scarf"));
    }
}
