package c.i;

import rx.Subscription;
import rx.functions.Action0;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * A Subscription that can be checked for status such as in a loop.
 *
 */
public final class a_2 implements Subscription {

    /** Updater for {@link #a}, looked up by field name. */
    static final AtomicIntegerFieldUpdater<a_2> b
        = AtomicIntegerFieldUpdater.newUpdater(a_2.class, "a");

    /** Set to 1 when unsubscribed. */
    volatile int a;

    private final Action0 c;

    public a_2() {
        c = null;
    }

    private a_2(Action0 action) {
        this.c = action;
    }

    /**
     * Creates and returns a new instance without an action.
     *
     * @return the new subscription
     */
    public static a_2 a() {
        return new a_2();
    }

    /**
     * Creates and returns a new instance.
     *
     * @param action Action to run when unsubscribed.
     * @return the new subscription
     */
    public static a_2 a(Action0 action) {
        return new a_2(action);
    }

    @Override
    public final boolean isUnsubscribed() {
        return a != 0;
    }

    @Override
    public final void unsubscribe() {
        if (b.compareAndSet(this, 0, 1)) {
            if (c != null) {
                c.call();
            }
        }
    }
}
