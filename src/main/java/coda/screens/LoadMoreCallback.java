/*
 * Receives the products left after the first page, appends them to the strip's adapter, then hides
 * the load-more button.
 */
package coda.screens;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

final class LoadMoreCallback implements Action1 {

    final ProductStripFragment fragment;

    LoadMoreCallback(ProductStripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object result) {
        List products = (List) result;
        // Null and single-item results are ignored and the button stays visible; 25 items lose the
        // last one, leaving 24.
        if (products != null && products.size() > 1) {
            // keep an even number of items so the grid rows stay full
            if (products.size() % 2 != 0) {
                List list = new ArrayList<>(products);
                list.remove(products.size() - 1);
                products = list;
            }

            fragment.productAdapter.addAll(products);
            fragment.loadMoreView.setVisibility(View.GONE);
        }
    }
}
