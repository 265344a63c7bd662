/*
 * Runs on the tracker's executor 60 seconds after track and drops the request if it is still
 * pending. It then posts a timeout notification to the main-thread handler, plus a stop
 * notification when nothing remains pending.
 */
package coda.core;

import android.util.Log;

final class TimeoutTask implements Runnable {

    final RequestTracker tracker;
    final Integer requestId;

    TimeoutTask(RequestTracker tracker, Integer requestId) {
        this.tracker = tracker;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        synchronized (tracker.pendingRequests) {
            if (tracker.pendingRequests.contains(requestId)) {
                tracker.pendingRequests.remove(requestId);
                tracker.handler.post(new TimeoutNotifier(this));
                if (tracker.pendingRequests.size() == 0) {
                    // This is posted after the timeout notifier, so the main thread runs
                    // onRequestTimeout before onTrackingStopped.
                    tracker.handler.post(new StopTrackingNotifier(this));
                }
                Log.e(RequestTracker.TAG, "On request time out " + requestId);
            }
        }
    }
}
