package c.i;

import rx.Subscription;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Represents a subscription whose underlying subscription can be swapped for another subscription.
 *
 */
public final class c_2 implements Subscription {

    public volatile d a = new d(false, e.a());
    static final AtomicReferenceFieldUpdater<c_2, d> b
        = AtomicReferenceFieldUpdater.newUpdater(c_2.class, d.class, "a");

    @Override
    public final boolean isUnsubscribed() {
        return a.a;
    }

    @Override
    public final void unsubscribe() {
        for (;;) {
            d oldState = a;
            if (oldState.a) {
                return;
            } else {
                if (b.compareAndSet(this, oldState, new d(true, oldState.b))) {
                    oldState.b.unsubscribe();
                    return;
                }
            }
        }
    }

    /**
     * Sets the underlying subscription.
     * <p>If this object is unsubscribed, the {@code next} subscription
     * is unsubscribed as well.
     * @param next the new subscription
     */
    public final void a(final Subscription next) {
        if (next == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        for (;;) {
            d oldState = a;
            if (oldState.a) {
                next.unsubscribe();
                return;
            } else {
                if (b.compareAndSet(this, oldState, new d(oldState.a, next))) {
                    return;
                }
            }
        }
    }
}
