/*
 * Exercises RequestTracker in two ways: through a Recorder subclass that logs its three callbacks,
 * and through the cart's own listenerHub, whose callbacks reach the cart's LoadListeners. Each
 * request is a fresh CartEvent. track gives it a code, and pendingRequests holds the codes still
 * waiting for an answer. TimeoutTask is built with a tracker and a code and run on the test
 * thread. This shows that the removal happens at once, while the callbacks are queued on the main
 * looper until idle() runs them.
 */
package coda.core;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import coda.AppTestBase;
import coda.ShoppingCart;
import coda.analytics.EventType;
import coda.callback.LoadListener;
import coda.event.cart.CartEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Request bookkeeping under the cart: codes tracked and untracked by value, start/stop on the edges,
 * and the 60 s TimeoutTask (run here directly instead of waiting for the executor).
 */
public class RequestTrackerTest extends AppTestBase {

    /**
     * Records callback names in order, so the assertions compare the exact sequence of starts,
     * stops and timeouts.
     */
    static final class Recorder extends RequestTracker {
        final List<String> calls = new ArrayList<>();

        @Override public void onTrackingStarted() {
            calls.add("started");
        }

        @Override public void onTrackingStopped() {
            calls.add("stopped");
        }

        @Override public void onRequestTimeout() {
            calls.add("timeout");
        }
    }

    /**
     * Each call gives a new event without a code; track sets the code.
     */
    static CartEvent request() {
        return new CartEvent(EventType.cart_loaded);
    }

    @Test
    public void startsOnTheFirstRequestAndStopsWhenTheLastIsAnswered() {
        Recorder tracker = new Recorder();
        CartEvent first = request();
        CartEvent second = request();
        int code = tracker.track(first);
        tracker.track(second);
        assertEquals(code, first.code);
        // Codes come from a counter, so the second tracked request gets the first one's code plus
        // one.
        assertEquals(code + 1, second.code);
        // Only the first track starts tracking; the second joins the pending list without another
        // start.
        assertEquals(asList("started"), tracker.calls);

        // Untracked by its code, not by list position.
        tracker.untrack(first);
        // Only second.code remains, so untrack removed the first request by value.
        assertEquals(asList(second.code), tracker.pendingRequests);
        assertEquals(asList("started"), tracker.calls);
        tracker.untrack(second);
        assertTrue(tracker.pendingRequests.isEmpty());
        assertEquals(asList("started", "stopped"), tracker.calls);

        // A request never answered times out: timeout first, then the stop, both on the main looper.
        CartEvent lost = request();
        tracker.track(lost);
        // run() removes the code from the pending list at once, but its callbacks are only queued.
        new TimeoutTask(tracker, lost.code).run();
        // Before idling, the recorder holds only the new start.
        assertEquals(asList("started", "stopped", "started"), tracker.calls);
        shadowOf(Looper.getMainLooper()).idle();
        // On idle the timeout comes first, then the stop, because the list became empty.
        assertEquals(asList("started", "stopped", "started", "timeout", "stopped"), tracker.calls);
        assertTrue(tracker.pendingRequests.isEmpty());
    }

    @Test
    public void timeoutDropsAStillPendingRequestAndTheLastOneEndsTheCartWait() {
        ShoppingCart cart = ShoppingCart.getInstance();
        List<String> seen = new ArrayList<>();
        cart.addListener(new LoadListener() {
            @Override public void onCartChanged() {
                seen.add("load");
            }
            @Override public void onLoadingStarted() {
                seen.add("waiting");
            }
            @Override public void onLoadingFinished() {
                seen.add("done");
            }
        });
        RequestTracker hub = cart.listenerHub;
        CartEvent answered = request();
        CartEvent lost = request();
        CartEvent slow = request();
        hub.track(answered);
        hub.track(lost);
        hub.track(slow);
        hub.untrack(answered);
        assertEquals(asList("waiting"), seen);

        // A timeout for a code that was already answered changes nothing: the list is unchanged
        // and no callback follows.
        new TimeoutTask(hub, answered.code).run();
        new TimeoutTask(hub, lost.code).run();
        // lost is removed at once and slow remains.
        assertEquals(asList(slow.code), hub.pendingRequests);
        // Listeners hear of it on the main looper, not on the timer thread.
        assertEquals(asList("waiting"), seen);
        shadowOf(Looper.getMainLooper()).idle();
        // LoadListener has no timeout callback, and slow is still pending, so the listeners still
        // see only "waiting".
        assertEquals(asList("waiting"), seen);
        assertTrue(cart.hasPendingRequests());

        new TimeoutTask(hub, slow.code).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The last timeout empties the list, so the listeners hear "done"; no "load" follows,
        // because a timeout does not reload the cart.
        assertEquals(asList("waiting", "done"), seen);
        assertFalse(cart.hasPendingRequests());
        assertEquals(Collections.emptyList(), hub.pendingRequests);
    }
}
