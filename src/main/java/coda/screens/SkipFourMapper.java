/*
 * Maps a product list to a new list without its first four items, so a list of four or fewer gives
 * an empty list.
 */
package coda.screens;

import rx.functions.Func1;

import coda.model.Product;

import com.google.common.collect.FluentIterable;

import java.util.List;

final class SkipFourMapper implements Func1 {

    final ProductFragment fragment;

    SkipFourMapper(ProductFragment f) {
        fragment = f;
    }

    @Override
    public final Object call(Object o) {
        List<Product> products = (List<Product>)o;
        return FluentIterable.from(products).skip(4).toList();
    }
}
