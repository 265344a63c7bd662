/*
 * Bus payload with one mutable boolean that is set at construction.
 */
package coda.analytics.responses;

/**
 * Posted by Router before each route; flag is true when the route shows the navigation drawer.
 */
public final class NavVisibilityEvent {
    public boolean flag;

    public NavVisibilityEvent(boolean flag) {

        this.flag = flag;
    }
}
