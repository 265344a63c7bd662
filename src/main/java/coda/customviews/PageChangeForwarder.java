/*
 * Wraps an optional page-change listener so that a PagerSlidingTabStrip also learns of page
 * selections. Scroll callbacks pass straight to the delegate when one is set, while onPageSelected
 * first has the strip select the tab for that position and then forwards.
 */
package coda.customviews;

import android.support.v4.view.ViewPager;

final class PageChangeForwarder implements ViewPager.OnPageChangeListener {
    private ViewPager.OnPageChangeListener delegate;
    final PagerSlidingTabStrip strip;

    public PageChangeForwarder(PagerSlidingTabStrip pagerSlidingTabStrip, ViewPager.OnPageChangeListener delegate) {
        this.strip = pagerSlidingTabStrip;
        this.delegate = delegate;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (this.delegate != null) {
            this.delegate.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.delegate != null) {
            this.delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // The strip is updated even with no delegate, so tab selection never depends on one being
        // supplied.
        PagerSlidingTabStrip.selectStripTab(this.strip, position);
        if (this.delegate != null) {
            this.delegate.onPageSelected(position);
        }
    }
}
