/*
 * Dismisses the given cart popup when the view it is attached to is clicked.
 */
package coda.customviews;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
  final CartPopupWindow panel;

  CancelClickListener(CartPopupWindow popup)
  {
    this.panel = popup;
  }

  @Override
  public final void onClick(View view)
  {
    this.panel.dismiss();
  }
}
