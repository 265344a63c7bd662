package c.i;

import rx.Subscription;
import rx.functions.Action0;

import java.util.concurrent.Future;

public final class Subscriptions {

    /**
     * Creates and returns a Subscription without an action.
     *
     * @return a new Subscription
     */
    public static Subscription empty() {
        return BooleanSubscription.create();
    }

    /**
     * A Subscription implementation that does nothing when its unsubscribe method is called.
     */
    private static final Unsubscribed UNSUBSCRIBED = new Unsubscribed();
    /**
     * Returns a Subscription that does nothing.  The operation of this Subscription
     * is a no-op and returns immediately.
     *
     * @return A Subscription that does nothing that is a no-op and immediately returns.
     */
    public static Subscription unsubscribed() {
        return UNSUBSCRIBED;
    }

    /**
     * Creates and returns a Subscription that invokes the action when the Subscription is unsubscribed.
     *
     * @param unsubscribe
     *            action to invoke on unsubscribe.
     * @return Subscription that invokes the action when unsubscribed.
     */
    public static Subscription create(Action0 unsubscribe) {
        return BooleanSubscription.create(unsubscribe);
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
    public static Subscription from(final Future<?> future) {
        return new FutureSubscription(future);
    }
}
