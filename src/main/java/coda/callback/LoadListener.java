package coda.callback;

/**
 * Callbacks for the start, success and failure of a load.
 */
public interface LoadListener {

    /**
     * Called when a load has started.
     */
    void onLoadStarted();

    /**
     * Called when a load has succeeded.
     */
    void onLoadSucceeded();

    /**
     * Called when a load has failed.
     */
    void onLoadFailed();
}
