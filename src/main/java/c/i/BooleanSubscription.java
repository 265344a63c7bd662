package c.i;

import rx.Subscription;
import rx.functions.Action0;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * A Subscription that can be checked for status such as in a loop.
 *
 */
public final class BooleanSubscription implements Subscription {

    /** Updater for {@link #unsubscribed}, looked up by field name. */
    static final AtomicIntegerFieldUpdater<BooleanSubscription> UNSUBSCRIBED_UPDATER
        = AtomicIntegerFieldUpdater.newUpdater(BooleanSubscription.class, "unsubscribed");

    /** Set to 1 when unsubscribed. */
    volatile int unsubscribed;

    private final Action0 action;

    public BooleanSubscription() {
        action = null;
    }

    private BooleanSubscription(Action0 action) {
        this.action = action;
    }

    /**
     * Creates and returns a new instance without an action.
     *
     * @return the new subscription
     */
    public static BooleanSubscription create() {
        return new BooleanSubscription();
    }

    /**
     * Creates and returns a new instance.
     *
     * @param action Action to run when unsubscribed.
     * @return the new subscription
     */
    public static BooleanSubscription create(Action0 action) {
        return new BooleanSubscription(action);
    }

    @Override
    public final boolean isUnsubscribed() {
        return unsubscribed != 0;
    }

    @Override
    public final void unsubscribe() {
        if (UNSUBSCRIBED_UPDATER.compareAndSet(this, 0, 1)) {
            if (action != null) {
                action.call();
            }
        }
    }
}
