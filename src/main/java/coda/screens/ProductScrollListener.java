/*
 * Scroll listener for the product grid. It requests the next page when EndlessScrollListener calls
 * onLoadMore. It posts hide or show tab events on the app bus when the base class asks to hide or
 * show controls.
 */
package coda.screens;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import coda.CodaEventBus;
import coda.analytics.responses.ShowTabsEvent;
import coda.analytics.responses.HideTabsEvent;
import coda.list.EndlessScrollListener;

final class ProductScrollListener extends EndlessScrollListener {
  final ProductListFragment listFragment;

  /**
   * Handles scroll event for infinite scrolling.
   *
   * @param listFragment listFragment.
   * @param lm layout manager for the view.
   */
  ProductScrollListener(ProductListFragment listFragment, LinearLayoutManager lm) {
    super(lm);
    this.listFragment = listFragment;
  }

  @Override public final void onLoadMore() {
    // The next page is requested only after the current page's result has arrived, so repeated
    // calls meanwhile do nothing and no page is skipped. With page 2 in flight, loadedPages is {0,
    // 1}; once it lands it is {0, 1, 2}, and currentPage moves to 3.
    if (listFragment.loadedPages.contains(listFragment.currentPage)) {
      listFragment.currentPage++;
      Bundle args = new Bundle();
      args.putInt("page", listFragment.currentPage);
      // restartLoader replaces the single loader with id 0, so only the newest page request stays
      // live.
      listFragment.getLoaderManager().restartLoader(0, args, listFragment);
    }
  }

  @Override public final void onHideControls() {
    CodaEventBus.getInstance().postRaw(new HideTabsEvent());
  }

  @Override public final void onShowControls() {
    CodaEventBus.getInstance().postRaw(new ShowTabsEvent());
  }
}
