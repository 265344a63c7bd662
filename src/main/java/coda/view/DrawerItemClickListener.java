/*
 * Click handler for the drawer list: reports the clicked row to the drawer's IndexListener, if one
 * is set, then closes every open drawer.
 */
package coda.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for the left nav drawer (only)...
 */
final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final NavigationDrawer drawer;

    DrawerItemClickListener(NavigationDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (drawer.listener != null) {
            // The row id is passed on, not its position.
            drawer.listener.onIndexChanged((int) id);
        }
        drawer.drawerLayout.closeDrawers();
    }
}
