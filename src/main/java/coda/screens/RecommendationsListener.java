/*
 * Shows the first page of recommended products. It stores the full list on the fragment, refills
 * the adapter with its first two or four items and makes the related section visible.
 */
package coda.screens;

import android.view.View;

import rx.functions.Action1;

import coda.model.Product;

import com.google.common.collect.FluentIterable;

import java.util.List;

final class RecommendationsListener implements Action1 {

    final ProductFragment fragment;

    RecommendationsListener(ProductFragment f) {
        fragment = f;
    }

    @Override public final void call(Object o) {

        List<Product> recommended = (List<Product>) o;

        // A null list or one with a single item leaves the fragment, the adapter and the section
        // unchanged.
        if (recommended != null && recommended.size() > 1) {

            fragment.relatedProducts = recommended;
            fragment.relatedProductsAdapter.clear();

            // Example: 3 products give a first page of 2, and 4 or more give 4.
            fragment.firstPageCount = (fragment.relatedProducts.size() < 4) ? 2 : 4;

            List<Product> page = FluentIterable.from(fragment.relatedProducts).limit(fragment.firstPageCount).toList();
            fragment.relatedProductsAdapter.addAll(page);

            fragment.relatedSection.setVisibility(View.VISIBLE);
        }
    }
}
