/*
 * Carries one event to the main thread: CodaEventBus.postOnMainThread hands it to the main
 * Handler, and run performs the normal post there.
 */
package coda;

import coda.analytics.AnalyticsEvent;

final class PostEventRunnable implements Runnable {
    final CodaEventBus owner;
    final AnalyticsEvent event;
    PostEventRunnable(CodaEventBus codaEventBus, AnalyticsEvent e) {
        this.owner = codaEventBus;
        this.event = e;
    }

    @Override
    public final void run() {
        owner.post(event);
    }
}
