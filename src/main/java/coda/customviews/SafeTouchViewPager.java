/*
 * A ViewPager that can be locked against touch paging: while locked it neither intercepts nor
 * handles touches, and while unlocked an IllegalArgumentException from the parent's interception
 * is printed and treated as not intercepting.
 */
package coda.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SafeTouchViewPager extends ViewPager {

    private boolean locked = false;

    public SafeTouchViewPager(Context context) {
        super(context);
    }

    public SafeTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean handled = false;

        if (!this.locked) {
            try {
                handled = super.onInterceptTouchEvent(ev);
            }
            catch(IllegalArgumentException e){
                e.printStackTrace();
            }
        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits, so while locked the parent never sees the event and false is returned.
        return !this.locked && super.onTouchEvent(ev);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
