/*
 * Checks the thank-you screen that follows a completed order. Posting an OrderSummary on the app's
 * event bus brings up ProductStripFragment, whose strip shows picks from the order's category. The
 * test checks that the first batch holds four items under a caption naming the signed-in user's
 * e-mail. Load more then brings the count to eight, hides its button and keeps every product in
 * the category. Share starts a plain-text send intent. The user is signed in before RootActivity
 * is built, which lets the caption show their e-mail.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import coda.AppTestBase;
import coda.CodaEventBus;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;
import coda.event.payment.OrderSummary;
import coda.model.Product;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The thank-you strip (picks for the order's category, load more, share). */
public class ThankYouStripTest extends AppTestBase {

    @Test
    public void thankYouShowsPicksForTheOrdersCategoryLoadsMoreAndShares() {
        server.addUser("thanks@example.com", "secret", "Theo", "Buyer");
        TestUsers.signIn(server, "thanks@example.com");
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().visible().get();

        // The order went through (OrderCallback): its category travels in the summary's currency field.
        OrderSummary summary = new OrderSummary("4711");
        summary.categoryId = "gadgets";
        // Posting the summary is the only trigger; the screen change comes from the event, not
        // from navigation in the test.
        CodaEventBus.getInstance().post(summary);
        waitFor("the thank-you screen", () -> Screens.top(root) instanceof ProductStripFragment);
        ProductStripFragment fragment = (ProductStripFragment) Screens.top(root);
        View view = fragment.getView();
        RecyclerView strip = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The container turning visible marks the picks as loaded, so the item count is not read
        // while the strip is still empty.
        waitFor("the picks", () -> view.findViewById(R.id.strip_container).getVisibility() == View.VISIBLE);
        // Page 1 of gadgets holds 9 products: four show first.
        assertEquals(4, strip.getAdapter().getItemCount());
        assertTrue(visibleTexts(view).contains("Based on the search history of thanks@example.com"));

        // Load more adds the rest, kept even (5 become 4), and the button goes.
        view.findViewById(R.id.load_more).performClick();
        waitFor("more picks", () -> strip.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, view.findViewById(R.id.load_more).getVisibility());
        // The adapter's items are checked, not just the visible rows, so all eight loaded products
        // must carry the "gadgets" category.
        for (Object product : fragment.productAdapter.items) {
            assertTrue(((Product) product).getCategoryIds().contains("gadgets"));
        }

        view.findViewById(R.id.share).performClick();
        // getNextStartedActivity takes the intent the share click started; ACTION_SEND with
        // text/plain is Android's standard intent for sharing text with another app.
        Intent share = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
    }

}
