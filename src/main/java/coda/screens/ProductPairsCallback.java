/*
 * Appends related products to the fragment's adapter in an even count and then hides the load-more
 * button.
 */
package coda.screens;

import android.view.View;

import rx.functions.Action1;

import coda.model.Product;

import java.util.ArrayList;
import java.util.List;

final class ProductPairsCallback implements Action1 {

    final ProductFragment fragment;

    ProductPairsCallback(ProductFragment f) {
        fragment = f;
    }

    @Override public final void call(Object o) {

        List<Product> related = (List<Product>)o;

        // A null list or one with a single item returns early, leaving the adapter and the button
        // unchanged.
        if (related == null || related.size() <= 1) {
            return;
        }

        // Drop the last item so the list holds an even number of products
        if ((related.size() % 2) != 0) {

            // The removal is made on a copy, so the given list is not changed. For example, 7
            // products become 6.
            List<Product> rel = new ArrayList<>(related);
            rel.remove(related.size() - 1);
            related = rel;
        }

        fragment.relatedProductsAdapter.addAll(related);
        fragment.loadMoreButton.setVisibility(View.GONE);
    }
}
