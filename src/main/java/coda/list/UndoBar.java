/*
 * Holds an undo bar's state: its view, the item awaiting undo with its message, and the animator
 * and handler used to dismiss it. The constructor wires the undo button to UndoButtonClickListener
 * and posts ImmediateHideRunnable to the view. hide either snaps the bar away at once or animates
 * it down, and HideAnimatorListener clears the state when the animation ends.
 */
package coda.list;

import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import coda.R;

import coda.model.Product;

public final class UndoBar {

  public View view;
  public TextView messageView;
  public UndoListener listener;
  public Product pendingItem;
  public CharSequence pendingMessage;
  public ViewPropertyAnimator animator;
  public Handler handler = new Handler();
  public Runnable hideRunnable = new HideRunnable(this);

  public UndoBar(View view) {
    this.view = view;
    animator = this.view.animate();
    listener = null;
    messageView = (TextView) this.view.findViewById(R.id.undobar_message);
    this.view.findViewById(R.id.undobar_button).setOnClickListener(new UndoButtonClickListener(this));
    this.view.post(new ImmediateHideRunnable(this));
  }

  public final void hide(boolean immediately) {
    // Drops any queued hideRunnable so it cannot run after this hide.
    handler.removeCallbacks(hideRunnable);
    if (immediately) {
      view.setVisibility(View.GONE);
      view.setAlpha(0);
      view.setTranslationY(view.getMeasuredHeight());
      pendingMessage = null;
      pendingItem = null;
    } else {
      animator.cancel();
      animator.alpha(0).translationY(view.getMeasuredHeight())
          .setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime))
          .setListener(new HideAnimatorListener(this));
    }
  }
}
