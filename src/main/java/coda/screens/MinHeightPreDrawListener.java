/*
 * Copies the description web view's measured height as the minimum height of the view and of its
 * layout before each draw, and unregisters itself once that height is positive.
 */
package coda.screens;

import android.view.ViewTreeObserver;

final class MinHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ProductFragment fragment;

    MinHeightPreDrawListener(ProductFragment f) {
        fragment = f;
    }

    @Override
    public final boolean onPreDraw() {

        int h = fragment.descriptionWebView.getMeasuredHeight();

        if (h > 0) {
            ViewTreeObserver obs = fragment.descriptionWebView.getViewTreeObserver();
            obs.removeOnPreDrawListener(this);
        }

        fragment.descriptionWebView.setMinimumHeight(h);
        fragment.descriptionLayout.setMinimumHeight(h);

        // Returning false cancels the current draw pass.
        return false;
    }
}
