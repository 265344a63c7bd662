/*
 * Sets up the left navigation drawer. The constructor wires the drawer list to a MenuAdapter, a
 * scroll listener and a click listener, and attaches a toolbar toggle; each of these helpers holds
 * a reference back to this object. The helpers read the public listener and drawerLayout fields at
 * event time, so replacing either field later changes what they use. setItemBadge updates one menu
 * item's badge count in the shared adapter and refreshes the list.
 */
package coda.view;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import coda.R;
import coda.adapter.MenuAdapter;
import coda.callback.IndexListener;

public class NavigationDrawer {

    private static final String TAG = NavigationDrawer.class.getSimpleName();

    /**
     * Receives the id of the clicked menu row; when it is null, clicks only close the drawer.
     */
    public IndexListener listener;

    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    private ListView drawerList;
    public ActionBarDrawerToggle drawerToggle;

    private MenuAdapter adapter = new MenuAdapter();

    public boolean opened = true;

    public NavigationDrawer(final Activity activity, DrawerLayout drawerLayout) {

        // A null activity leaves toolbar null. The toolbar must be looked up before the toggle
        // below is built, because the toggle's constructor reads this field.
        toolbar = activity != null ? (Toolbar) activity.findViewById(R.id.toolbar) : null;
        this.drawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer opens
        drawerLayout.setDrawerShadow(R.drawable.shadow, GravityCompat.START);

        // set up the drawer's list view with items and click listener
        drawerList = (ListView) drawerLayout.findViewById(R.id.drawer_list);

        // Brings the drawer layout to the front once the list stops scrolling
        drawerList.setOnScrollListener(new DrawerScrollListener(this));

        // Attach the adapter!
        drawerList.setAdapter(adapter);

        // connect items in the drawer to the click listener
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        drawerToggle = new NavigationDrawerToggle(this, activity, drawerLayout);

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Sets a badge value to the drawer menu item linked with the given resource id, if found.
     * The adapter is notified in any case.
     *
     * @param resourceId the resource id linked with an item.
     * @param badge      the value to be set.
     */
    public final void setItemBadge(int resourceId, int badge) {
        // Linear search for the first item whose id matches. For example, item ids [a, b, c] with
        // resourceId b give index 1; an absent id leaves -1, so no item changes but the list is
        // still refreshed.
        int index = -1;
        for (int position = 0; position < adapter.items.size(); position++) {
            if (adapter.items.get(position).id == resourceId) {
                index = position;
                break;
            }
        }
        if (index >= 0) {
            adapter.getItemAt(index).badgeCount = badge;
        }
        adapter.notifyDataSetInvalidated();
    }


}
