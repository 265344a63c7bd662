/*
 * Returns the product list without its first four items, whatever firstPageCount is; 10 items give
 * 6, and 4 or fewer give an empty list.
 */
package coda.screens;

import com.google.common.collect.FluentIterable;

import java.util.List;

import rx.functions.Func1;

final class SkipFirstFourFunction implements Func1 {

    final ProductStripFragment fragment;

    SkipFirstFourFunction(ProductStripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object call(Object products) {
        return FluentIterable.from((List) products).skip(4).toList();
    }
}
