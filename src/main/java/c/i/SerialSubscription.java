package c.i;

import rx.Subscription;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Represents a subscription whose underlying subscription can be swapped for another subscription.
 *
 */
public final class SerialSubscription implements Subscription {

    public volatile SerialSubscriptionState state = new SerialSubscriptionState(false, Subscriptions.empty());
    static final AtomicReferenceFieldUpdater<SerialSubscription, SerialSubscriptionState> STATE_UPDATER
        = AtomicReferenceFieldUpdater.newUpdater(SerialSubscription.class, SerialSubscriptionState.class, "state");

    @Override
    public final boolean isUnsubscribed() {
        return state.isUnsubscribed;
    }

    @Override
    public final void unsubscribe() {
        for (;;) {
            SerialSubscriptionState oldState = state;
            if (oldState.isUnsubscribed) {
                return;
            } else {
                if (STATE_UPDATER.compareAndSet(this, oldState, new SerialSubscriptionState(true, oldState.subscription))) {
                    oldState.subscription.unsubscribe();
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
    public final void set(final Subscription next) {
        if (next == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        for (;;) {
            SerialSubscriptionState oldState = state;
            if (oldState.isUnsubscribed) {
                next.unsubscribe();
                return;
            } else {
                if (STATE_UPDATER.compareAndSet(this, oldState, new SerialSubscriptionState(oldState.isUnsubscribed, next))) {
                    return;
                }
            }
        }
    }
}
