package coda.callback;

/**
 * Callbacks for a view being shown or hidden.
 */
public interface VisibilityListener {

    /**
     * Called when a view is shown.
     */
    void onShow();

    /**
     * Called when a view is hidden.
     */
    void onHide();
}
