/*
 * Main-thread runnable that TimeoutTask posts to call onTrackingStopped once the last pending
 * request times out.
 */
package coda.core;

final class StopTrackingNotifier implements Runnable {

    final TimeoutTask task;

    StopTrackingNotifier(TimeoutTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.tracker.onTrackingStopped();
    }
}
