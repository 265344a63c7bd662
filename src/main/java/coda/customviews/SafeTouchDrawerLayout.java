/*
 * A DrawerLayout that records the latest disallow-intercept request so that touch dispatch can
 * override it for multi-pointer gestures. Ordinary dispatch catches and prints any exception and
 * reports the event as unhandled.
 */
package coda.customviews;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SafeTouchDrawerLayout extends DrawerLayout {
    /**
     * Mirrors the latest value passed to requestDisallowInterceptTouchEvent, including the calls
     * made inside dispatchTouchEvent.
     */
    private boolean disallowIntercept = false;

    public SafeTouchDrawerLayout(Context context) {
        super(context);
    }

    public SafeTouchDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeTouchDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;

        // With several pointers down while interception is disallowed, allow interception
        // for this dispatch only and disallow it again afterwards.
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
        }
        else {
            // Covers single-pointer events and any event while interception is allowed; an
            // exception is printed and false is returned.
            try {
                handled = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return handled;
    }
}
