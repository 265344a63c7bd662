/*
 * Opens home for a signed-in user and reads the ViewPager's tab titles. Trending must come first,
 * followed by the server's three categories in order.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTabsTest extends AppTestBase {

    @Test
    public void homeShowsTrendingThenTheServersCategories() {
        server.addUser("home@example.com", "secret", "Ho", "Me");
        TestUsers.signIn(server, "home@example.com");
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://home"))).setup().get();
        // Both the pager and its adapter may be missing at first, and the adapter reaches four
        // pages only after the categories arrive.
        waitFor("the tabs", () -> {
            ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 4;
        });
        ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        // One fixed Trending tab plus three server categories gives the four pages awaited above.
        assertEquals(Arrays.asList("Trending", "Fashion", "Home & Garden", "Gadgets"), titles);
    }
}
