package coda.screens;

import com.google.common.collect.FluentIterable;

import java.util.List;

final class SkipFirstFourFunction implements c.c.e {

    final ProductStripFragment fragment;

    SkipFirstFourFunction(ProductStripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object a(Object products) {
        // Skips the items the first page can already show. For example 10 products leave 6.
        return FluentIterable.from((List) products).skip(4).toList();
    }
}
