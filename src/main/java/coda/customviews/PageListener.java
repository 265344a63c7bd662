/*
 * Ties a PagerSlidingTabStrip to its ViewPager: as pages scroll it records the current position
 * and fractional offset on the strip, scrolls the tab row to match and redraws, then passes each
 * callback on to the strip's delegate listener when one is set.
 */
package coda.customviews;

import android.support.v4.view.ViewPager;
import android.view.View;

final class PageListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip strip;

    PageListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Once scrolling settles, the tab row snaps to the current page with no offset.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            PagerSlidingTabStrip.scrollStripToTab(this.strip, this.strip.pager.getCurrentItem(), 0);
        }
        if (this.strip.delegatePageListener != null) {
            this.strip.delegatePageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        strip.currentPosition = position;
        strip.currentPositionOffset = positionOffset;

        View tab = strip.tabsContainer.getChildAt(position);
        if (tab != null) {
            // The offset is the scrolled fraction of the tab's width, so halfway past a 200-pixel
            // tab gives 100.
            int offset = (int) (positionOffset * tab.getWidth());
            PagerSlidingTabStrip.scrollStripToTab(strip, position, offset);
        }

        strip.invalidate();

        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (strip.delegatePageListener != null) {
            strip.delegatePageListener.onPageSelected(position);
        }
    }
}
