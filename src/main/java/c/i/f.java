package c.i;

import c.l;

import java.util.concurrent.Future;

/**
 * A Subscription implementation that wraps a Future
 * and cancels it when unsubscribed.
 *
 */
final class f implements l {
    final Future<?> a;

    public f(Future<?> future) {
        this.a = future;
    }

    @Override
    public final void b() {
        a.cancel(true);
    }

    @Override
    public final boolean c() {
        return a.isCancelled();
    }
}
