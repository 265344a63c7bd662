/*
 * Each tab gets its own instance holding its index; a click tells the strip's ViewPager to show
 * that page.
 */
package coda.customviews;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final int index;
    final PagerSlidingTabStrip strip;

    TabClickListener(PagerSlidingTabStrip strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.strip.pager.setCurrentItem(this.index);
    }
}
