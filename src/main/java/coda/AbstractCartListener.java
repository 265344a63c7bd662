/*
 * Cart listener base whose loading callbacks are fixed no-ops, so subclasses only implement
 * onCartChanged.
 */
package coda;

import coda.callback.LoadListener;

public abstract class AbstractCartListener implements LoadListener {
    @Override
    public final void onLoadingStarted() { }

    @Override
    public final void onLoadingFinished() { }

}
