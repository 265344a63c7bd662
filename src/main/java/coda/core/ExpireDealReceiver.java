/*
 * Turns one broadcast into an event bus post on the main thread. An INVALIDATE action posts
 * InvalidateExpiredEvent, and any other action posts CartResetEvent.
 */
package coda.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import coda.CodaEventBus;
import coda.analytics.responses.InvalidateExpiredEvent;
import coda.event.cart.CartResetEvent;

public class ExpireDealReceiver extends BroadcastReceiver {
    private static final String TAG = ExpireDealReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the literal means a null action goes to the else branch, so the cart is
        // reset.
        if ("INVALIDATE".equals(intent.getAction())) {
            CodaEventBus.getInstance().postOnMainThread(new InvalidateExpiredEvent());
        } else {
            CodaEventBus.getInstance().postOnMainThread(new CartResetEvent());
        }
    }
}
