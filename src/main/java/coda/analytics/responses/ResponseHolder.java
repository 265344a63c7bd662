package coda.analytics.responses;

import coda.navigation.RouteName;

/**
 * Holds one RouteName; value is public and may be reassigned.
 */
public final class ResponseHolder {
    public RouteName value;

    public ResponseHolder(RouteName name) {
        this.value = name;
    }
}
