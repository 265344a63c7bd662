/*
 * Base click listener that forwards clicks to onThrottledClick, dropping any that arrive within
 * interval milliseconds of the last accepted one.
 */
package coda.view;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener{
    // How often a click is allowed, by default it is 1 second
    public long interval = 1000;

    private long lastClickTime = 0;

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(View v) {
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;

        if (elapsedTime >= interval) {
            onThrottledClick(v);
            // The time is taken after the callback returns, so the interval counts from the
            // callback's end; with 1000 ms, a click 600 ms later is dropped.
            lastClickTime = System.currentTimeMillis();
        }
    }
}
