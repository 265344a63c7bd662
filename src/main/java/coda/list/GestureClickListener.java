/*
 * Routes raw touches through a GestureDetector so that only confirmed single taps reach onClick,
 * which subclasses must supply. onTouch records the view for GestureTapListener to pass back.
 */
package coda.list;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class GestureClickListener implements View.OnClickListener, View.OnTouchListener {

  private final GestureDetector gestureDetector;
  View touchedView;

  public GestureClickListener(Context context) {
    gestureDetector = new GestureDetector(context.getApplicationContext(), new GestureTapListener(this));
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    touchedView = v;
    gestureDetector.onTouchEvent(event);
    // Returning false leaves the event unconsumed, so the view still handles it normally.
    return false;
  }
}
