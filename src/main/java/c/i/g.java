package c.i;

import rx.Subscription;

/**
 * A Subscription implementation that does
 * nothing when it is unsubscribed.
 *
 */
final class g implements Subscription {

    private g() {}

    g(byte ignored) {
        this();
    }

    @Override
    public final void unsubscribe() {}
    @Override
    public final boolean isUnsubscribed() {
        return true;
    }
}
