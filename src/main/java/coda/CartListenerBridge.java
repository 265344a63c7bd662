package coda;

import coda.callback.LoadListener;
import coda.core.RequestTracker;

/**
 * Tracking start fires onLoadSucceeded and tracking stop fires onLoadFailed on every cart
 * listener. Timeouts are ignored.
 */
final class CartListenerBridge extends RequestTracker {
    final ShoppingCart cart;

    CartListenerBridge(ShoppingCart owner) {
        cart = owner;
    }

    @Override
    public final void onTrackingStarted() {
        for (LoadListener listener : cart.listeners) {
            listener.onLoadSucceeded();
        }
    }

    @Override
    public final void onTrackingStopped() {
        for (LoadListener listener : cart.listeners) {
            listener.onLoadFailed();
        }
    }

    @Override
    public final void onRequestTimeout() {
    }
}
