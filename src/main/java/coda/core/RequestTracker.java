/*
 * Tracks outgoing cart requests until they are untracked or time out. track stamps a CartEvent
 * with a process-wide code, records it as pending, schedules a 60-second TimeoutTask and posts the
 * event. untrack removes the code carried by the event. onTrackingStarted fires when the pending
 * list goes from empty to one entry, and onTrackingStopped fires when the list empties through
 * untrack or a timeout. The pending list is shared with TimeoutTask and guarded by its own
 * monitor.
 */
package coda.core;

import android.os.Handler;
import android.os.Looper;

import coda.CodaEventBus;
import coda.event.cart.CartEvent;

import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("UnusedDeclaration")
public abstract class RequestTracker {

    static final String TAG = RequestTracker.class.getSimpleName();

    /**
     * The counter is static, so codes are unique across all trackers: the first code is 2015, the
     * next 2016.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(2015);

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    final Handler handler = new Handler(Looper.getMainLooper());
    private final CodaEventBus eventBus = CodaEventBus.getInstance();

    public final LinkedList<Integer> pendingRequests = new LinkedList<Integer>();

    @SuppressWarnings("WeakerAccess")
    public abstract void onTrackingStarted();

    @SuppressWarnings("WeakerAccess")
    public abstract void onTrackingStopped();

    @SuppressWarnings("WeakerAccess")
    public abstract void onRequestTimeout();


    public final int track(CartEvent event) {
        int requestCode = requestCounter.getAndIncrement();
        event.code = requestCode;
        Integer requestId = requestCode;
        // -1 marks a request that is not tracked
        if (requestId.intValue() != -1) {
            // The list is shared with TimeoutTask on the executor thread, so it is used under its lock.
            synchronized (pendingRequests) {
                if (pendingRequests.size() == 0) {
                    onTrackingStarted();
                }
                pendingRequests.add(requestId);
            }
            executor.schedule(new TimeoutTask(this, requestId), 60000, TimeUnit.MILLISECONDS);
        }
        eventBus.post(event);
        return requestCode;
    }

    public final int untrack(CartEvent event) {
        int requestCode = event.code;
        Integer requestId = requestCode;
        if (requestId.intValue() != -1) {
            synchronized (pendingRequests) {
                // requestId is an Integer, so remove(Object) drops that value rather than the
                // element at an index. An unknown code leaves the list unchanged.
                pendingRequests.remove(requestId);
                if (pendingRequests.size() == 0) {
                    onTrackingStopped();
                }
            }
        }
        return requestCode;
    }

}
