package c.i;

import rx.Subscription;

/**
 * The state of a {@link SerialSubscription}: whether it is unsubscribed, and its current subscription.
 */
public final class SerialSubscriptionState {

    public final boolean isUnsubscribed;
    final Subscription subscription;

    SerialSubscriptionState(final boolean unsubscribed, Subscription subscription) {
        this.isUnsubscribed = unsubscribed;
        this.subscription = subscription;
    }

}
