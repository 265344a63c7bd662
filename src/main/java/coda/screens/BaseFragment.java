package coda.screens;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.MenuItem;

import coda.R;
import coda.callback.ToolbarVisibilityListener;
import coda.callback.VisibilityListener;
import coda.core.SessionState;
import coda.core.analytics.EventTracker;
import coda.event.analytics.Trackable;

/**
 * Base for screen fragments. It turns on the options menu, sends an optional analytics event on
 * every start, and reports its view state to the host activity.
 */
public abstract class BaseFragment extends Fragment {
  private ToolbarVisibilityListener toolbarListener;
  private VisibilityListener visibilityListener;
  private SessionState registration;
  private int toolbarVisibility = 0;
  int toolbarShadowVisibility = 0;
  public String title;
  private MenuItem searchMenuItem;

  /**
   * Static so that helper classes holding only a listener or callback can still queue analytics
   * events.
   */
  public static void trackAnalytics(Trackable analyticsEvent) {
    EventTracker.getInstance().enqueue(analyticsEvent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onPrepareOptionsMenu is never called, so menu filtering and search-item
    // caching would not happen.
    this.setHasOptionsMenu(true);
    // onResume and onPause read this field without a null check, so it must be set here.
    this.registration = new SessionState();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // The two casts run in order. If the activity lacks ToolbarVisibilityListener, neither field
    // is set. If it lacks only VisibilityListener, visibilityListener stays null and
    // notifyCallbackShown/Hidden would fail.
    try {
      this.toolbarListener = (ToolbarVisibilityListener)activity;
      this.visibilityListener = (VisibilityListener)activity;
    } catch (ClassCastException e) {
      ;
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    this.applyViewState();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Undoes onPause. The registration is on its bus only between onPause and the next onResume.
    // Any of the three results caught while paused is handed on and cleared, so each is handed on
    // only once. It is posted on the main looper, so it arrives after the subclass has registered
    // itself later in its onResume.
    SessionState registration = this.registration;
    registration.eventBus.unregister(registration);
    if(registration.signupEvent != null) {
      registration.eventBus.postOnMainThread(registration.signupEvent);
      registration.signupEvent = null;
    }

    if(registration.loginEvent != null) {
      registration.eventBus.postOnMainThread(registration.loginEvent);
      registration.loginEvent = null;
    }

    if(registration.paymentMethodTokenEvent != null) {
      registration.eventBus.postOnMainThread(registration.paymentMethodTokenEvent);
      registration.paymentMethodTokenEvent = null;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    SessionState registration = this.registration;
    registration.eventBus.register(registration);
  }

  protected final void notifyCallbackShown() {
    this.visibilityListener.onShow();
  }

  protected final void notifyCallbackHidden() {
    this.visibilityListener.onHide();
  }

  protected Trackable createAnalyticsEvent() {
    return null;
  }

  /**
   * Returns the literal "NULL" for a null or empty title, so analytics labels are never empty.
   */
  public final String getTitleOrNull() {
    return TextUtils.isEmpty(this.title)?"NULL":this.title;
  }

  @Override
  public void onStart() {
    super.onStart();
    // A null return, which is the default, sends nothing. Because this runs on every start, coming
    // back from the background sends the event again.
    Trackable trackable = this.createAnalyticsEvent();
    if(trackable != null) {
      EventTracker.getInstance().enqueue(trackable);
    }

  }

  /**
   * Returns true only when it actually collapsed an expanded search action view.
   */
  public boolean collapseActionViewIfExpanded() {
    boolean result = false;
    if(this.searchMenuItem != null && this.searchMenuItem.isActionViewExpanded()) {
      this.searchMenuItem.collapseActionView();
      result = true;
    }

    return result;
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    if(menu != null) {
      // Looked up again on every prepare, so the cached item is null when the current menu lacks
      // it.
      this.searchMenuItem = menu.findItem(R.id.action_search);
      if(this.searchMenuItem != null && this.shouldCollapseActionView()) {
        this.searchMenuItem.collapseActionView();
      }

      // A null array leaves visibility untouched. An empty array hides every item. Listed ids that
      // are not in the menu are skipped.
      int[] menuItemIds = this.getMenuItemIds();
      if(menuItemIds != null) {
        int i;
        for(i = 0; i < menu.size(); ++i) {
          menu.getItem(i).setVisible(false);
        }

        if(menuItemIds.length > 0) {
          i = 0;

          for(int count = menuItemIds.length; i < count; ++i) {
            MenuItem menuItem = menu.findItem(menuItemIds[i]);
            if(menuItem != null) {
              menuItem.setVisible(true);
            }
          }
        }
      }
    }

  }

  public int[] getMenuItemIds() {
    return null;
  }

  public boolean shouldCollapseActionView() {
    return true;
  }

  public String getAnalyticsName() {
    return "NULL";
  }

  public abstract String getPageTag();

  /**
   * Sets both values to View.INVISIBLE. applyViewState then reports them.
   */
  public final void setStateHidden() {
    this.toolbarVisibility = View.INVISIBLE;
    this.toolbarShadowVisibility = View.INVISIBLE;
  }

  private void notifyShadowVisibility(int stateValue) {
    if(this.toolbarListener != null) {
      this.toolbarListener.setToolbarShadowVisibility(stateValue);
    }

  }

  /**
   * Runs from onActivityCreated. It calls setToolbarVisibility with toolbarVisibility, then
   * setToolbarShadowVisibility twice: first with toolbarVisibility, then with toolbarShadowVisibility.
   */
  public void applyViewState() {
    int oldState = this.toolbarVisibility;
    if(this.toolbarListener != null) {
      this.toolbarListener.setToolbarVisibility(oldState);
    }

    this.notifyShadowVisibility(oldState);
    this.notifyShadowVisibility(this.toolbarShadowVisibility);
  }
}
