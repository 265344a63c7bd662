package coda;

import coda.event.AppEvent;

/**
 * Runs a full post of an error handler's event on the main thread, where the bus accepts it.
 */
final class EventDispatchRunnable implements Runnable {
    final CodaErrorHandler owner;
    final AppEvent event;

    EventDispatchRunnable(CodaErrorHandler codaErrorHandler, AppEvent e) {
        this.owner = codaErrorHandler;
        this.event = e;
    }

    @Override
    public final void run() {
        owner.messageBus.post(event);
    }
}
