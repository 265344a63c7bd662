package c.i;

import rx.Subscription;

import java.util.concurrent.Future;

/**
 * A Subscription implementation that wraps a Future
 * and cancels it when unsubscribed.
 *
 */
final class FutureSubscription implements Subscription {
    final Future<?> future;

    public FutureSubscription(Future<?> future) {
        this.future = future;
    }

    @Override
    public final void unsubscribe() {
        future.cancel(true);
    }

    @Override
    public final boolean isUnsubscribed() {
        return future.isCancelled();
    }
}
