package c.i;

import rx.Subscription;

import java.util.concurrent.Future;

/**
 * A Subscription implementation that wraps a Future
 * and cancels it when unsubscribed.
 *
 */
final class f implements Subscription {
    final Future<?> a;

    public f(Future<?> future) {
        this.a = future;
    }

    @Override
    public final void unsubscribe() {
        a.cancel(true);
    }

    @Override
    public final boolean isUnsubscribed() {
        return a.isCancelled();
    }
}
