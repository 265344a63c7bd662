package coda.analytics.responses;

/**
 * Plain holder for a single boolean value, set at construction.
 */
public final class BooleanEvent {
    public boolean flag;

    public BooleanEvent(boolean flag) {

        this.flag = flag;
    }
}
