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
public final class b_2 implements Subscription {

    public Set<Subscription> a;
    public volatile boolean b;

    @Override
    public final boolean isUnsubscribed() {
        return b;
    }

    /**
     * Adds a new subscription to this composite if the
     * composite is not yet unsubscribed; otherwise unsubscribes it.
     *
     * @param s the subscription
     */
    public final void a(final Subscription s) {
        if (s.isUnsubscribed()) {
            return;
        }
        if (!b) {
            synchronized (this) {
                // check again after entering the synchronized section
                if (!b) {
                    if (a == null) {
                        a = new HashSet<Subscription>(4);
                    }
                    a.add(s);
                    return;
                }
            }
        }
        // call after leaving the synchronized region
        s.unsubscribe();
    }
    @Override
    public final void unsubscribe() {
        if (!b) {
            Collection<Subscription> subs;
            synchronized (this) {
                if (b) {
                    return;
                }
                b = true;
                subs = a;
                a = null;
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
