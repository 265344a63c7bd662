package coda.callback;

/**
 * Callbacks for changes of the cart and for the start and end of its loads.
 */
public interface LoadListener {

    /**
     * Called when the cart's contents or state may have changed.
     */
    void onCartChanged();

    /**
     * Called when a load starts while no other load is pending.
     */
    void onLoadingStarted();

    /**
     * Called when no load is pending any more.
     */
    void onLoadingFinished();
}
