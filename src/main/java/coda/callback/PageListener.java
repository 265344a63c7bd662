package coda.callback;

/**
 * Interface for tracking selected and removed pages.
 */
public interface PageListener {

    /**
     * Receives the position of the page that was selected.
     */
    void onPageSelected(int position);

    void onPageRemoved(int position);
}
