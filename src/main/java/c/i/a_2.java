package c.i;

import c.l;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * A Subscription that can be checked for status such as in a loop.
 *
 */
public final class a_2 implements l {

    /** Updater for {@link #a}, looked up by field name. */
    static final AtomicIntegerFieldUpdater<a_2> b
        = AtomicIntegerFieldUpdater.newUpdater(a_2.class, "a");

    /** Set to 1 when unsubscribed. */
    volatile int a;

    private final c.c.a_2 c;

    public a_2() {
        c = null;
    }

    private a_2(c.c.a_2 action) {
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
    public static a_2 a(c.c.a_2 action) {
        return new a_2(action);
    }

    @Override
    public final boolean c() {
        return a != 0;
    }

    @Override
    public final void b() {
        if (b.compareAndSet(this, 0, 1)) {
            if (c != null) {
                c.a();
            }
        }
    }
}
