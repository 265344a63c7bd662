package coda.analytics2;

import android.view.View;

public final class ClickableAction implements c.c.b_2 {

  private final View view;

  /**
   * Expects a Boolean. Another type throws ClassCastException, and null fails when unboxed.
   */
  @Override public final void call(Object o) {
    Boolean clickable = (Boolean) o;
    view.setClickable(clickable);
  }

  ClickableAction(View view) {
    this.view = view;
  }
}
