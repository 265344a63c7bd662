package c.i;

import rx.Subscription;
import rx.functions.Action0;

import java.util.concurrent.Future;

public final class e {

    /**
     * Creates and returns a Subscription without an action.
     *
     * @return a new Subscription
     */
    public static Subscription a() {
        return a_2.a();
    }

    /**
     * A Subscription implementation that does nothing when its unsubscribe method is called.
     */
    private static final g a = new g((byte) 0);
    /**
     * Returns a Subscription that does nothing.  The operation of this Subscription
     * is a no-op and returns immediately.
     *
     * @return A Subscription that does nothing that is a no-op and immediately returns.
     */
    public static Subscription b() {
        return a;
    }

    /**
     * Creates and returns a Subscription that invokes the action when the Subscription is unsubscribed.
     *
     * @param unsubscribe
     *            action to invoke on unsubscribe.
     * @return Subscription that invokes the action when unsubscribed.
     */
    public static Subscription a(Action0 unsubscribe) {
        return a_2.a(unsubscribe);
    }

    /**
     * Convert a Future into a Subscription.
     * <p>
     * When unsubscribed the Future is cancelled.
     * 
     * @param future
     *            Future to convert to a Subscription
     * @return Subscription wrapping the given Future.
     */
    public static Subscription a(final Future<?> future) {
        return new f(future);
    }
}
