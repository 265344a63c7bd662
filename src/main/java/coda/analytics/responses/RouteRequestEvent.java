/*
 * Bus payload naming one route. Subscribers read value as it was last assigned, which need not be
 * the constructor's argument.
 */
package coda.analytics.responses;

import coda.navigation.RouteName;

/**
 * Asks RootActivity to route to value; value is public and may be reassigned.
 */
public final class RouteRequestEvent {
    public RouteName value;

    public RouteRequestEvent(RouteName name) {
        this.value = name;
    }
}
