/*
 * Follows a cart deal from the server to an alarm and back. Adding a product makes the cart reload
 * from the server, which fills in the item's deal end time. The test then finds the scheduled
 * alarm, checks its trigger time and target receiver, and fires its pending intent directly. A
 * listener counts cart changes so the test can wait for the receiver's reload, and the request log
 * confirms exactly one more cart fetch.
 */
package coda.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import coda.AppTestBase;
import coda.CodaApplication;
import coda.ShoppingCart;
import coda.TestUsers;
import coda.callback.LoadListener;
import coda.model.CartItem;
import coda.model.Product;

import com.google.gson.Gson;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** A cart item's deal end sets an ExpireDealReceiver alarm; the alarm reloads the cart. */
public class DealExpiryTest extends AppTestBase {

    @Test
    public void dealAlarmReloadsTheCart() throws Exception {
        server.addUser("deal@example.com", "secret", "Dee", "Buyer");
        TestUsers.signIn(server, "deal@example.com");
        ShoppingCart cart = ShoppingCart.getInstance();
        // The denim jacket is a 24-hour deal; added as the product screens add it.
        cart.addItem(new Gson().fromJson("{\"id\":1001,\"title\":\"Classic Denim Jacket\",\"priceAmount\":39.99}", Product.class), 1);
        // hasPendingRequests must also be false, so the check cannot pass on the cart's state from
        // before the reload was answered.
        waitFor("the cart reloaded from the server", () -> !cart.hasPendingRequests() && cart.getItemCount() == 1
                && cart.getItems().get(0).dealEndDateTime != null);
        CartItem item = cart.getItems().get(0);
        AlarmManager alarms = (AlarmManager) CodaApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        // getNextScheduledAlarm takes the earliest alarm; the two asserts below tie it to this
        // item's deal end and to ExpireDealReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(item.dealEndDateTime.getTime(), alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ExpireDealReceiver.class.getName(), fired.getComponent().getClassName());

        // A one-element array lets the anonymous listener increment a count captured from the
        // method.
        int[] reloads = {0};
        cart.addListener(new LoadListener() {
            @Override public void onCartChanged() {
                reloads[0]++;
            }
            @Override public void onLoadingStarted() {
            }
            @Override public void onLoadingFinished() {
            }
        });
        int cartLoads = Collections.frequency(server.requestLog(), "GET /api1/get-cart");
        // send() delivers the saved intent to ExpireDealReceiver, just as the alarm going off
        // would.
        alarm.operation.send();
        waitFor("the cart reloaded", () -> reloads[0] > 0);
        assertEquals(cartLoads + 1, Collections.frequency(server.requestLog(), "GET /api1/get-cart"));
        // The reload leaves the single item in place.
        assertEquals(1, cart.getItemCount());
    }
}
