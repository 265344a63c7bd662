/*
 * Checks ShoppingCart's own rules by feeding it answers on the bus instead of through the server.
 * item builds a CartItem from JSON through Gson and sets its deal end directly, with 0 meaning
 * none. answer wraps the items and an optional coupon in an OrderResponse and posts a
 * CartLoadedEvent. The tests check item counts, quantity totals, the first category and deal
 * alarms; coupon type and amount; and, with the server stopped, that two adds of one product keep
 * one provisional item and end the wait.
 */
package coda;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import coda.callback.LoadListener;
import coda.event.cart.CartLoadedEvent;
import coda.model.CartItem;
import coda.model.Order;
import coda.model.OrderResponse;
import coda.model.Product;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import replacement.ReplacementServer;

/** The cart's own rules: answers replace items, counts and totals; deal alarms follow the items; failures end the wait. */
public class ShoppingCartTest extends AppTestBase {

    private static final Gson GSON = new Gson();

    static CartItem item(int id, int productId, float price, int quantity, String category, long dealEnd) {
        // Gson fills the fields straight from JSON; categoryIds is left out when category is null,
        // so the item has no category.
        CartItem item = GSON.fromJson("{\"id\":" + id + ",\"productId\":" + productId + ",\"priceAmount\":" + price
                + ",\"quantity\":" + quantity + (category == null ? "" : ",\"categoryIds\":[\"" + category + "\"]") + "}", CartItem.class);
        // 0 stands for no deal end, so that item gets no alarm.
        item.dealEndDateTime = dealEnd == 0 ? null : new Date(dealEnd);
        return item;
    }

    /** Posts a cart answer as CartLoadCallback does. */
    static void answer(String couponJson, CartItem... items) {
        OrderResponse response = new OrderResponse();
        response.response = new Order();
        response.response.orderItems = new ArrayList<>(asList(items));
        if (couponJson != null) {
            response.response.coupon = GSON.fromJson(couponJson, coda.model.Coupon.class);
        }
        // Otto delivers on the posting thread, so the cart has taken the answer by the time post
        // returns.
        CodaEventBus.getInstance().post(new CartLoadedEvent(response));
    }

    static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        AlarmManager alarms = (AlarmManager) CodaApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(alarms).getScheduledAlarms();
    }

    @Test
    public void answerSetsCountsAndDealAlarmsFollowTheItems() {
        ShoppingCart cart = ShoppingCart.getInstance();
        // A trigger time this far ahead is still in the future, so its alarm stays scheduled.
        long future = 4102444800000L; // 2100
        answer(null,
                item(1, 1001, 10f, 1, "low", future),
                item(2, 1002, 30f, 3, null, 1000L),
                item(3, 1003, 20f, 2, "mid", 0));

        // Three items whose quantities 1, 3 and 2 add up to 6.
        assertEquals(3, cart.getItemCount());
        assertEquals(6, cart.getTotalQuantity());
        // The priciest item with a category: the 30.00 item has none.
        assertEquals("mid", cart.getFirstCategoryId());
        // Only the future deal has an alarm.
        assertEquals(1, alarms().size());
        assertEquals(future, alarms().get(0).getTriggerAtMs());

        // The deal left the cart: its alarm is cancelled.
        answer(null, item(3, 1003, 20f, 2, "mid", 0));
        assertEquals(1, cart.getItemCount());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void couponTypeAndAmountForTheOrderReportAndNoRequestForAnEmptyCode() {
        ShoppingCart cart = ShoppingCart.getInstance();
        // An empty and a null code both send nothing, so no request is pending afterwards.
        cart.submitPromoCode("", "test");
        cart.submitPromoCode(null, "test");
        assertFalse(cart.hasPendingRequests());
        assertEquals("None", cart.getCouponDiscountType());
        // With no coupon the amount is -1, unlike a free-shipping coupon, whose amount is 0.
        assertEquals(-1f, cart.getCouponDiscountAmount(), 0f);
        // percent_discount maps to "Percent", price_discount to "Fixed" and free_shipping to
        // "None".
        answer("{\"couponType\":\"percent_discount\",\"coupon_discount_amount\":8.0}");
        assertEquals("Percent", cart.getCouponDiscountType());
        assertEquals(8f, cart.getCouponDiscountAmount(), 0f);
        answer("{\"couponType\":\"price_discount\",\"coupon_discount_amount\":5.0}");
        assertEquals("Fixed", cart.getCouponDiscountType());
        answer("{\"couponType\":\"free_shipping\",\"coupon_discount_amount\":0}");
        assertEquals("None", cart.getCouponDiscountType());
        assertEquals(0f, cart.getCouponDiscountAmount(), 0f);
    }

    @Test
    public void failedAddsKeepOneProvisionalItemAndEndTheWait() {
        server.addUser("offline@example.com", "secret", "Off", "Line");
        TestUsers.signIn(server, "offline@example.com");
        ShoppingCart cart = ShoppingCart.getInstance();
        // Signing in sets off a load of the cart; waiting it out keeps that load's events out of
        // the list.
        waitFor("the cart's first load", () -> !cart.hasPendingRequests());
        List<String> seen = new ArrayList<>();
        cart.addListener(new LoadListener() {
            @Override public void onCartChanged() {
                seen.add("load");
            }
            @Override public void onLoadingStarted() {
                seen.add("waiting");
            }
            @Override public void onLoadingFinished() {
                seen.add("done");
            }
        });
        Product jacket = GSON.fromJson("{\"id\":1001,\"title\":\"Classic Denim Jacket\",\"priceAmount\":39.99}", Product.class);
        // The port is kept so the server can come back at the same address the system property
        // already points to.
        int port = server.port();
        // With the server stopped, both adds below fail.
        server.stop();
        try {
            cart.addItem(jacket, 1);
            cart.addItem(jacket, 1);
            // The same product twice is one local item, but two requests.
            assertEquals(1, cart.getItemCount());
            // listenerHub.pendingRequests is read directly, because hasPendingRequests only says
            // whether any are pending.
            assertEquals(2, cart.listenerHub.pendingRequests.size());
            waitFor("both failures", () -> !cart.hasPendingRequests());
            // Each failure is untracked and redraws; the last one ends the wait.
            assertEquals(asList("waiting", "load", "load", "load", "done", "load"), seen);
            // The provisional item stays until a cart answer replaces it.
            assertEquals(1, cart.getItemCount());
        } finally {
            // Restarted in finally, so later tests and stopServer still find a server even if an
            // assertion above failed.
            server = ReplacementServer.start(port);
        }
    }
}
