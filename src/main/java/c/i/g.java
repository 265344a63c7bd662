package c.i;

import c.l;

/**
 * A Subscription implementation that does
 * nothing when it is unsubscribed.
 *
 */
final class g implements l {

    private g() {}

    g(byte ignored) {
        this();
    }

    @Override
    public final void b() {}
    @Override
    public final boolean c() {
        return true;
    }
}
