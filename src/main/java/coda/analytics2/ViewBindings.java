/*
 * Factory that gives a ClickableAction bound to a view, for use with streams.
 */
package coda.analytics2;

import android.view.View;

public final class ViewBindings {

  public static ClickableAction clickableAction(View view) {
    return new ClickableAction(view);
  }
}
