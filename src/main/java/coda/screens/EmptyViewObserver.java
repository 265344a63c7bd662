/*
 * Keeps the product list's empty view in step with its adapter. On each full data-change notice,
 * the view is shown only when the adapter holds no items.
 */
package coda.screens;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
  final ProductListFragment listFragment;

  EmptyViewObserver(ProductListFragment listFragment) {
    this.listFragment = listFragment;
  }

  @Override public final void onChanged() {
    super.onChanged();
    listFragment.emptyView
        .setVisibility(listFragment.productAdapter.getItemCount() == 0
            ? View.VISIBLE : View.GONE);
  }
}
