/*
 * Defines three int codes, error 0, success 1, warning 2, in a non-instantiable holder.
 */
package coda.view;

/**
 * The kinds of StatusToast, which picks its background and icon by them.
 */
public final class StatusType {
    public static final int ERROR = 0;
    public static final int SUCCESS = 1;
    public static final int WARNING = 2;

    private StatusType() {
    }
}
