package c.i;

import rx.Subscription;
import rx.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Subscription that can contain multiple other Subscriptions and unsubscribes them together.
 *
 */
public final class CompositeSubscription implements Subscription {

    public Set<Subscription> subscriptions;
    public volatile boolean unsubscribed;

    @Override
    public final boolean isUnsubscribed() {
        return unsubscribed;
    }

    /**
     * Adds a new subscription to this composite if the
     * composite is not yet unsubscribed; otherwise unsubscribes it.
     *
     * @param s the subscription
     */
    public final void add(final Subscription s) {
        if (s.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                // check again after entering the synchronized section
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        // call after leaving the synchronized region
        s.unsubscribe();
    }
    @Override
    public final void unsubscribe() {
        if (!unsubscribed) {
            Collection<Subscription> subs;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                unsubscribed = true;
                subs = subscriptions;
                subscriptions = null;
            }
            if (subs == null) {
                return;
            }
            List<Throwable> es = null;
            for (Subscription s : subs) {
                try {
                    s.unsubscribe();
                } catch (Throwable e) {
                    if (es == null) {
                        es = new ArrayList<Throwable>();
                    }
                    es.add(e);
                }
            }
            Exceptions.throwIfAny(es);
        }
    }

}
