/*
 * Main-thread runnable that TimeoutTask posts to call the tracker's onRequestTimeout.
 */
package coda.core;

final class TimeoutNotifier implements Runnable {

    final TimeoutTask task;

    TimeoutNotifier(TimeoutTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.tracker.onRequestTimeout();
    }
}
