/*
 * Applies each emitted Boolean as the wrapped view's clickable flag, letting a stream toggle
 * whether the view responds.
 */
package coda.analytics2;

import android.view.View;

import rx.functions.Action1;

public final class ClickableAction implements Action1 {

  private final View view;

  @Override public final void call(Object o) {
    Boolean clickable = (Boolean) o;
    view.setClickable(clickable);
  }

  ClickableAction(View view) {
    this.view = view;
  }
}
