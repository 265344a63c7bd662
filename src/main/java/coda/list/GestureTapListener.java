/*
 * Receives confirmed single taps from the detector and calls the owner's onClick with the view
 * last recorded in onTouch.
 */
package coda.list;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureTapListener extends GestureDetector.SimpleOnGestureListener {

  final GestureClickListener owner;

  GestureTapListener(GestureClickListener owner) {
    super();
    this.owner = owner;
  }

  @Override public final boolean onSingleTapConfirmed(MotionEvent e) {
    owner.onClick(owner.touchedView);
    return true;
  }
}
