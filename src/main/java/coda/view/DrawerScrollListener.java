/*
 * Scroll listener for the drawer list, created by NavigationDrawer, that reads the drawer's public
 * drawerLayout field each time scrolling settles.
 */
package coda.view;

import android.widget.AbsListView;

/**
 * Brings the drawer layout to the front and lays it out again when the list stops scrolling
 */
final class DrawerScrollListener implements AbsListView.OnScrollListener {
    final NavigationDrawer drawer;

    DrawerScrollListener(NavigationDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state acts; the touch-scroll and fling states, and every onScroll call, do
        // nothing.
        if (scrollState == SCROLL_STATE_IDLE) {
            drawer.drawerLayout.bringToFront();
            drawer.drawerLayout.requestLayout();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
