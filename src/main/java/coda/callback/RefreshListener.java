package coda.callback;

/**
 * Interface for tracking refresh actions.
 */
public interface RefreshListener {

    /**
     * Pairs with onRefreshFinished around a refresh action.
     */
    void onRefreshStarted();

    void onRefreshFinished();

}
