/*
 * Starts the animated hide, then passes the pending item to the listener; pendingItem is still set
 * because only the animation's end clears it.
 */
package coda.list;

import android.view.View;

final class UndoButtonClickListener implements View.OnClickListener {

  final UndoBar bar;

  UndoButtonClickListener(UndoBar bar) {
    this.bar = bar;
  }

  @Override public final void onClick(View view) {
    bar.hide(false);
    if (bar.listener != null) {
      bar.listener.onUndo(bar.pendingItem);
    }
  }
}
