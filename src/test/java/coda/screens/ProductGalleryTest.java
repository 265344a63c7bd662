/*
 * Checks that tapping an image on the product screen opens ProductImageDialog at that same image.
 * The test signs in, opens product 1001 from a deep link and waits for its three images. It then
 * moves the pager to page 1 and sends a touch down and a touch up at one point, and runs the main
 * looper forward. Next it finds the dialog among the activity's fragments. Last, it checks the
 * dialog's pager, page indicator, large-image loading and the request log.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(shadows = RenderedWebViewShadow.class)
public class ProductGalleryTest extends AppTestBase {

    @Test
    public void tappingTheProductImageOpensTheGalleryAtThatImage() {
        server.addUser("gallery@example.com", "secret", "Gal", "Lery");
        TestUsers.signIn(server, "gallery@example.com");
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://product?id=1001"))).setup().get();
        // The pager is null until the screen inflates and its adapter is null until the product
        // loads, so both are checked before the count.
        waitFor("the product images", () -> {
            ViewPager pager = (ViewPager) root.findViewById(R.id.product_image_pager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
        });
        ViewPager images = (ViewPager) root.findViewById(R.id.product_image_pager);
        // Passing false skips the scroll animation, so page 1 is current before the touch events
        // are sent.
        images.setCurrentItem(1, false);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap rather than a drag; both
        // events share one down time.
        images.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 40, 0));
        images.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 40, 40, 0));
        // Running the paused main looper forward 400 ms lets work posted with a delay after the
        // tap finish before the dialog is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        ProductImageDialog gallery = null;
        // Every fragment is scanned and the last ProductImageDialog found is kept.
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProductImageDialog) {
                gallery = (ProductImageDialog) fragment;
            }
        }
        assertTrue("no gallery", gallery != null && gallery.getDialog().isShowing());
        View page = gallery.getView();
        ViewPager pager = (ViewPager) page.findViewById(R.id.imagePager);
        assertEquals(3, pager.getAdapter().getCount());
        // Page 1 here shows the gallery opened at the tapped image rather than at the first.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, page.findViewById(R.id.indicator).getVisibility());
        // findViewById returns the first progress view in the pager; it turning GONE is taken as
        // the large image having loaded.
        waitFor("the large images", () -> pager.findViewById(R.id.progress) != null
                && pager.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertTrue(server.requestLog().contains("GET /images/product-1001-2-large.png"));
    }
}
