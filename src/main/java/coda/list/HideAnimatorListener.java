/*
 * Finishes an animated UndoBar hide: when the fade ends, it removes the bar from layout and clears
 * its pending message and item.
 */
package coda.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideAnimatorListener extends AnimatorListenerAdapter {

  final UndoBar bar;

  HideAnimatorListener(UndoBar bar) {
    super();
    this.bar = bar;
  }

  @Override public final void onAnimationEnd(Animator animator) {
    bar.view.setVisibility(View.GONE);
    bar.pendingMessage = null;
    bar.pendingItem = null;
  }
}
