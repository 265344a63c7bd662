/*
 * Drawer toggle tied to the NavigationDrawer's toolbar. Besides the base class's open and close
 * handling, it logs an analytics event tagged with the Router's current title each time the drawer
 * settles open or closed. On opening it also hides the keyboard and refreshes the header's name
 * and email from the current user.
 */
package coda.view;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import coda.CodaApplication;
import coda.R;
import coda.Utils;
import coda.core.analytics.EventTracker;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.model.User;
import coda.navigation.Router;

final public class NavigationDrawerToggle extends ActionBarDrawerToggle {
    final NavigationDrawer drawer;

    public NavigationDrawerToggle(NavigationDrawer drawer, Activity activity, DrawerLayout drawerLayout) {
        // drawer.toolbar is read here, so the NavigationDrawer has to set it before creating this
        // toggle; it is null when no activity was given.
        super(activity, drawerLayout, drawer.toolbar, R.string.drawer_open, R.string.drawer_close);
        this.drawer = drawer;
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     */
    @Override
    public final void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        String activityName = Router.getInstance().getCurrentTitle();
        AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsEventType.side_menu_closed);
        analyticsEvent.putParam("Done on", activityName);

        EventTracker.track(analyticsEvent);
    }

    /**
     * Called when a drawer has settled in a completely open state.
     */
    @Override
    public final void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        // Hides any soft keyboard once the drawer is fully open.
        Utils.hideKeyboard(view);

        String activityName = Router.getInstance().getCurrentTitle();
        AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsEventType.side_menu_opened);
        analyticsEvent.putParam("Done on", activityName);

        EventTracker.track(analyticsEvent);

        // Update header info
        TextView userName = (TextView) drawer.drawerLayout.findViewById(R.id.userName);
        // Both header fields are cleared first, so a missing user, or an empty name or email,
        // leaves them blank instead of showing earlier values.
        userName.setText(null);
        TextView userEmail = (TextView) drawer.drawerLayout.findViewById(R.id.userEmail);
        userEmail.setText(null);

        User user = CodaApplication.getCurrentUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getFullName())) {
                userName.setText(user.getFullName());
            }
            if (!TextUtils.isEmpty(user.email_address)) {
                userEmail.setText(user.email_address);
            }
        }

        // Fix drawer shadow issue
        view.bringToFront();
    }
}
