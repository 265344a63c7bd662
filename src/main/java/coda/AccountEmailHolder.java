package coda;

/**
 * Process-wide holder of a known e-mail address of the device's user, used before anyone signs
 * in: signup prefills it and the tracking params fall back to it.
 */
public final class AccountEmailHolder {

    private static final AccountEmailHolder instance = new AccountEmailHolder();

    /**
     * The known e-mail address, or null while none is known.
     */
    public String email;

    private AccountEmailHolder() {
    }

    public static AccountEmailHolder getInstance() {
        return instance;
    }
}
