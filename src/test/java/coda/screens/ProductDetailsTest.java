/*
 * Exercises the product screen opened from a product deep link: its price, reviews and
 * recommendations with a "more" button, a deal with its countdown and wish toggle, and that one
 * product screen is not changed by another screen's product or reviews. openProduct is the shared
 * setup: it adds and signs in a user on the test server, builds RootActivity on the product link,
 * waits until the fragment container holds a ProductFragment and returns it. Content reaches the
 * screen after it opens, so each test waits on views or fragment fields before asserting.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import coda.AppTestBase;
import coda.CodaEventBus;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;
import coda.analytics.responses.ProductReviewsLoadedEvent;
import coda.model.Product;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;
import coda.navigation.RouteName;
import coda.navigation.Router;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(shadows = RenderedWebViewShadow.class)
public class ProductDetailsTest extends AppTestBase {

    private static ProductFragment openProduct(String email, int id) {
        // The user is added and signed in before RootActivity is built, so the activity starts
        // with that user already signed in.
        server.addUser(email, "secret", "Pro", "Duct");
        TestUsers.signIn(server, email);
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://product?id=" + id))).setup().get();
        // The lambda can only report a boolean, so the fragment is looked up again afterwards;
        // waiting first means the cast on the return line only ever sees a ProductFragment.
        waitFor("the product screen", () -> root.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof ProductFragment);
        return (ProductFragment) root.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void productShowsPriceReviewsAndRecommendationsThenMore() {
        ProductFragment fragment = openProduct("product@example.com", 1003);
        View view = fragment.getView();
        LinearLayout reviews = (LinearLayout) view.findViewById(R.id.product_reviews_container);
        // More than one child counts as "reviews added"; the exact count of 4 is checked later.
        waitFor("the reviews", () -> reviews.getChildCount() > 1);
        waitFor("the recommendations", () -> fragment.relatedProductsAdapter.getItemCount() > 0);

        assertEquals("$69.99", ((TextView) view.findViewById(R.id.product_price)).getText().toString());
        List<String> texts = visibleTexts(view);
        assertTrue(texts.toString(), texts.contains("Leather Chelsea Boots"));
        assertTrue(texts.toString(), texts.contains("Jonas W.") && texts.contains("Good value for the money."));
        assertEquals(4, reviews.getChildCount());
        assertTrue(view.findViewById(R.id.product_related_container).isShown());
        int shown = fragment.relatedProductsAdapter.getItemCount();
        // Either 2 or 4 is accepted for the first batch, so the test pins no single page size;
        // only an even count after "more" is required.
        assertTrue("shown " + shown, shown == 2 || shown == 4);
        // Recommendations come from page 1 of the product's category.
        assertEquals(1013, ((Product) fragment.relatedProductsAdapter.getItem(0)).id);

        // One press must load more items than were shown, keep the count even and hide the button,
        // so in this data a single press uses up the recommendations.
        View more = view.findViewById(R.id.product_related_more);
        assertTrue(more.isShown());
        more.performClick();
        waitFor("more recommendations", () -> fragment.relatedProductsAdapter.getItemCount() > shown);
        assertEquals(0, fragment.relatedProductsAdapter.getItemCount() % 2);
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void aDealShowsWhatWasSavedAndCountsDownAndCanBeSaved() {
        ProductFragment fragment = openProduct("deal@example.com", 1001);
        View view = fragment.getView();
        // A non-empty hours field is the sign that the countdown has drawn at least once.
        waitFor("the countdown", () -> ((TextView) view.findViewById(R.id.product_deal_hours)).length() > 0);

        assertTrue(view.findViewById(R.id.product_deal_container).isShown());
        assertEquals("23", ((TextView) view.findViewById(R.id.product_deal_hours)).getText().toString());
        List<String> texts = visibleTexts(view);
        // The saving is the old price minus the deal price: 59.99 - 39.99 = 20.00.
        assertTrue(texts.toString(), texts.contains("$39.99") && texts.contains("Was $59.99") && texts.contains("You save $20.00"));

        // The wish toggle saves the product, locally and on the server.
        waitFor("the wish-list state", () -> fragment.product != null);
        ((TextView) view.findViewById(R.id.product_wish_button)).performClick();
        // The label is read right after the click with no wait, so the local state must change at
        // once; only the server request is polled for.
        assertEquals("Remove from wish list", ((TextView) view.findViewById(R.id.product_wish_button)).getText().toString());
        waitFor("the wish list on the server", () -> server.requestLog().contains("POST /api1/wish-list"));
    }

    @Test
    public void anotherScreensProductOrReviewsLeaveThisScreenAlone() {
        ProductFragment fragment = openProduct("other@example.com", 1003);
        RootActivity root = (RootActivity) fragment.getActivity();
        // Routing to product 1008 through the Router puts a second ProductFragment on top while
        // the first stays in place.
        Router.getInstance().routeRequest(new Route(RouteName.product).putAttribute(RouteAttribute.id, 1008));
        // Both the id and the loaded product are awaited, so the new screen has finished loading
        // before the old fragment's product is compared.
        waitFor("the next product", () -> ((ProductFragment) Screens.top(root)).productId == 1008
                && ((ProductFragment) Screens.top(root)).product != null);
        assertEquals(1003, fragment.product.id);

        // A product the shop doesn't have, then a reviews batch from another screen.
        Router.getInstance().routeRequest(new Route(RouteName.product).putAttribute(RouteAttribute.id, 99999));
        // Only the id is awaited here, because a product the server lacks may never be set on the
        // fragment.
        waitFor("the missing product's screen", () -> ((ProductFragment) Screens.top(root)).productId == 99999);
        // An empty reviews event goes to the shared bus, where every subscribed screen receives
        // it; the first fragment's product must still be 1003 afterwards.
        CodaEventBus.getInstance().post(new ProductReviewsLoadedEvent());
        assertEquals(1003, fragment.product.id);
    }
}
