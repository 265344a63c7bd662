/*
 * Keeps the cart popup's views in step with its adapter's item count each time the adapter reports
 * a full data change.
 */
package coda.customviews;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class AdapterUpdateObserver extends RecyclerView.AdapterDataObserver {
  final CartPopupWindow panel;

  AdapterUpdateObserver(CartPopupWindow popup) {
    this.panel = popup;
  }

  @Override
  public final void onChanged() {
    super.onChanged();
    // With zero items only the empty message and cancel view show; with one or more, the list and
    // a clickable checkout view show instead.
    this.panel.emptyText.setVisibility(this.panel.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    this.panel.itemList.setVisibility(this.panel.adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    this.panel.checkoutView.setClickable(this.panel.adapter.getItemCount() > 0);
    this.panel.checkoutView.setVisibility(this.panel.adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    this.panel.cancelView.setVisibility(this.panel.adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
  }
}
