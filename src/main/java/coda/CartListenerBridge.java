package coda;

import coda.callback.LoadListener;
import coda.core.RequestTracker;

/**
 * Tracking start fires onLoadingStarted and tracking stop fires onLoadingFinished on every cart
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
            listener.onLoadingStarted();
        }
    }

    @Override
    public final void onTrackingStopped() {
        for (LoadListener listener : cart.listeners) {
            listener.onLoadingFinished();
        }
    }

    @Override
    public final void onRequestTimeout() {
    }
}
