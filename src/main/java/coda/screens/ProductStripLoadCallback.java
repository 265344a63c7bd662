/*
 * Takes the list from the first fetch, keeps it on the fragment for load more, shows the first
 * page in the adapter, and makes the strip visible.
 */
package coda.screens;

import android.view.View;

import com.google.common.collect.FluentIterable;

import java.util.List;

import rx.functions.Action1;

final class ProductStripLoadCallback implements Action1 {

    final ProductStripFragment fragment;

    ProductStripLoadCallback(ProductStripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object result) {
        List products = (List) result;
        if (products == null || products.size() <= 1) {
            return;
        }

        fragment.products = products;
        fragment.productAdapter.clear();
        // 2 or 3 items show 2, and 4 or more show 4; lists of 0 or 1 items have already returned
        // above.
        fragment.firstPageCount = products.size() < 4 ? 2 : 4;
        fragment.productAdapter.addAll(FluentIterable.from(fragment.products).limit(fragment.firstPageCount).toList());
        fragment.stripContainer.setVisibility(View.VISIBLE);
    }
}
