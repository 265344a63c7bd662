/*
 * Checks what the support screen shows for two entry points: the order details screen's button and
 * the plain support routes. Each test opens RootActivity on the home deep link and navigates
 * through the Router singleton. It then follows the started SupportActivity and reads its window's
 * visible texts as "Label: value" lines. The first test signs a user in and passes an order
 * through a bundle, so the name, e-mail, source and order fields can be checked. The second runs
 * signed out, so the name line is empty.
 */
package coda;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import coda.model.PastOrder;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;
import coda.navigation.RouteName;
import coda.navigation.Router;
import coda.screens.OrderDetailsFragment;

import com.google.gson.GsonBuilder;
import com.ralrolor.mobihelp.SupportActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The support routes and the order-details button hand the user, order and channel to the Mobihelp stand-in. */
public class SupportTest extends AppTestBase {

    /**
     * Collects every visible text in the support window, so the assertions can look for whole
     * lines with contains.
     */
    private static List<String> supportScreen(RootActivity root) {
        SupportActivity support = follow(root, SupportActivity.class);
        return visibleTexts(support.getWindow().getDecorView());
    }

    @Test
    public void orderDetailsButtonShowsSupportWithTheOrder() {
        server.addUser("sue@example.com", "secret", "Sue", "Help");
        TestUsers.signIn(server, "sue@example.com");
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://home"))).setup().get();

        // as GET /order-history delivers it
        PastOrder order = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(
                "{id:4711, createdDate:'2024-03-05 10:00:00', priceAmount:25.5, shipmentCost:0,"
                        + " shippingAddress:'1 Main St, Springfield', orderItems:[{title:'Lamp', quantity:2}]}", PastOrder.class);
        Bundle bundle = new Bundle();
        // The route carries the order only through this bundle entry, so PastOrder must be
        // Serializable.
        bundle.putSerializable("order", order);
        Router.getInstance().routeRequest(new Route(RouteName.order_details).putAttribute(RouteAttribute.bundle, bundle));
        waitFor("the order details", () -> root.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OrderDetailsFragment);

        // Clicking button3 on the order details screen starts SupportActivity.
        root.findViewById(R.id.button3).performClick();
        List<String> texts = supportScreen(root);
        assertTrue(texts.toString(), texts.contains("Name: Sue Help"));
        assertTrue(texts.toString(), texts.contains("E-mail: sue@example.com"));
        assertTrue(texts.toString(), texts.contains("Source: Order History"));
        assertTrue(texts.toString(), texts.contains("Order ID: 4711"));
        assertTrue(texts.toString(), texts.contains("Shipping address: 1 Main St, Springfield"));
        // One order item with quantity 2 gives "Product count: 1", so items are counted, not
        // units.
        assertTrue(texts.toString(), texts.contains("Product count: 1"));
    }

    @Test
    public void eachSupportRouteNamesItsChannel() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://home"))).setup().get();
        // All four channels run on the same RootActivity, each routed by URI rather than by
        // RouteName.
        for (String channel : new String[] {"support", "feedback", "forum", "contact"}) {
            Router.getInstance().routeUri(Uri.parse("zalrario://" + channel));
            List<String> texts = supportScreen(root);
            assertTrue(texts.toString(), texts.contains("Channel: " + channel));
            // "Name: " with nothing after it shows the field is still sent when no user is signed
            // in.
            assertTrue("no user, no name: " + texts, texts.contains("Name: "));
        }
    }
}
