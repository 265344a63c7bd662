package coda.callback;

/**
 * Interface for tracking changes of an index.
 */
public interface IndexListener {

    /**
     * Receives the new index value.
     */
    void onIndexChanged(int index);
}
