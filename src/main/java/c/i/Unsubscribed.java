package c.i;

import rx.Subscription;

/**
 * A Subscription implementation that does
 * nothing when it is unsubscribed.
 *
 */
final class Unsubscribed implements Subscription {

    @Override
    public final void unsubscribe() {}
    @Override
    public final boolean isUnsubscribed() {
        return true;
    }
}
