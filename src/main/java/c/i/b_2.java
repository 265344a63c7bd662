package c.i;

import c.l;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Subscription that can contain multiple other Subscriptions and unsubscribes them together.
 *
 */
public final class b_2 implements l {

    public Set<l> a;
    public volatile boolean b;

    @Override
    public final boolean c() {
        return b;
    }

    /**
     * Adds a new subscription to this composite if the
     * composite is not yet unsubscribed; otherwise unsubscribes it.
     *
     * @param s the subscription
     */
    public final void a(final l s) {
        if (s.c()) {
            return;
        }
        if (!b) {
            synchronized (this) {
                // check again after entering the synchronized section
                if (!b) {
                    if (a == null) {
                        a = new HashSet<l>(4);
                    }
                    a.add(s);
                    return;
                }
            }
        }
        // call after leaving the synchronized region
        s.b();
    }
    @Override
    public final void b() {
        if (!b) {
            Collection<l> subs;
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
            for (l s : subs) {
                try {
                    s.b();
                } catch (Throwable e) {
                    if (es == null) {
                        es = new ArrayList<Throwable>();
                    }
                    es.add(e);
                }
            }
            c.b.f.a(es);
        }
    }

}
