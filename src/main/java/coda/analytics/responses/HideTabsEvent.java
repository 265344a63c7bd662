package coda.analytics.responses;

/**
 * Asks the category tabs to slide out of view; only its type carries meaning.
 */
public final class HideTabsEvent {

}
