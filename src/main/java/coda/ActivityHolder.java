package coda;

/**
 * Process-wide holder of a known e-mail address of the device's user, used before anyone signs
 * in: signup prefills it and the tracking params fall back to it.
 */
public final class ActivityHolder {

    private static final ActivityHolder instance = new ActivityHolder();

    /**
     * The known e-mail address, or null while none is known.
     */
    public String pendingMessage;

    private ActivityHolder() {
    }

    public static ActivityHolder getInstance() {
        return instance;
    }
}
