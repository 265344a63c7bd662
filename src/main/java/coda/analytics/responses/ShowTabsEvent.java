package coda.analytics.responses;

/**
 * Asks the category tabs to slide back in; only its type carries meaning.
 */
public final class ShowTabsEvent {}
