/*
 * Dismisses the given cart popup when the panel's close view is clicked.
 */
package coda.customviews;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
  final CartPopupWindow panel;

  CloseClickListener(CartPopupWindow popup)
  {
    this.panel = popup;
  }

  @Override
  public final void onClick(View view)
  {
    this.panel.dismiss();
  }
}
