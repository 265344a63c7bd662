package coda.core.analytics;

/**
 * Where a screen was opened from. The constant names are what analytics reports under
 * "Navigated from" and what the router uses as a screen title.
 */
public enum ScreenSource {
    /**
     * Opened through a URI, from inside the app or from outside.
     */
    Deeplink,
    /**
     * Opened by tapping a push notification.
     */
    Notification,
    /**
     * Anything else, such as a launch from the home screen.
     */
    Direct
}
