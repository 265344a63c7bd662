package coda.navigation;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    @Test
    public void routeFromDeepLinkKeepsNameAndAttributesAndBuildsTheSameUri() {
        Route route = new Route(Uri.parse("zalrario://product?id=5"));

        assertEquals(RouteName.product, route.name);
        assertEquals("5", route.getAttribute(RouteAttribute.id));
        assertEquals("zalrario://product?id=5", route.buildUri(RuntimeEnvironment.getApplication()).toString());
    }
}
