/*
 * Stands in for WebView measuring in tests that list it in @Config shadows: it keeps the offered
 * width and reports a height of 0 before anything is loaded and 120 after.
 */
package coda.screens;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's WebView renders nothing, so loaded HTML stays 0 px high and ProductFragment's
 * MinHeightPreDrawListener would cancel every draw for ever. Here loaded data measures as a
 * rendered page would: some rows high.
 */
@Implements(WebView.class)
public class RenderedWebViewShadow extends ShadowWebView {
    /**
     * Robolectric injects the WebView being shadowed here, so the measured size can be set on the
     * real view.
     */
    @RealObject private WebView webView;

    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Loading either data or a URL counts as content, and any content gets the same fixed 120.
        int height = getLastLoadData() == null && getLastLoadedUrl() == null ? 0 : 120;
        // onMeasure must call setMeasuredDimension or View throws IllegalStateException; the
        // method is protected on View, hence the reflective call.
        ReflectionHelpers.callInstanceMethod(View.class, webView, "setMeasuredDimension",
                ClassParameter.from(int.class, View.MeasureSpec.getSize(widthMeasureSpec)),
                ClassParameter.from(int.class, height));
    }
}
