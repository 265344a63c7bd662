/*
 * RouteName.fromString matches names whatever their case and gives null for null, empty or unknown
 * text. A Route built from a URI takes its name from the host and keeps only the query parameters
 * that are RouteAttribute values. Robolectric is needed only because Uri is an Android class.
 */
package coda.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteNameTest {

    @Test
    public void namesMatchWhateverTheirCaseAndUnknownOnesGiveNoRoute() {
        assertEquals(RouteName.order_history, RouteName.fromString("Order_History"));
        assertNull(RouteName.fromString(null));
        assertNull(RouteName.fromString(""));
        assertNull(RouteName.fromString("no_such_route"));

        // A link with an unknown host has no name; a parameter that is no RouteAttribute is dropped.
        Route route = new Route(Uri.parse("zalrario://no_such_route?colour=red&id=5"));
        assertNull(route.name);
        assertEquals(Collections.singleton(RouteAttribute.id), route.attributes.keySet());
    }
}
