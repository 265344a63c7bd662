/*
 * Callback a screen calls on its host. Both methods take View visibility constants such as
 * View.GONE.
 */
package coda.callback;

/**
 * Lets a screen set the host's toolbar and toolbar shadow visibility.
 */
public interface ToolbarVisibilityListener {

    /**
     * Receives a View visibility value for the toolbar.
     */
    void setToolbarVisibility(int visibility);

    void setToolbarShadowVisibility(int visibility);
}
