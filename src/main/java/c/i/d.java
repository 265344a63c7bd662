package c.i;

import c.l;

public final class d {

    public final boolean a;
    final l b;

    d(final boolean unsubscribed, l subscription) {
        this.a = unsubscribed;
        this.b = subscription;
    }

}
