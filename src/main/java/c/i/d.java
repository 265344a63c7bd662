package c.i;

import rx.Subscription;

public final class d {

    public final boolean a;
    final Subscription b;

    d(final boolean unsubscribed, Subscription subscription) {
        this.a = unsubscribed;
        this.b = subscription;
    }

}
