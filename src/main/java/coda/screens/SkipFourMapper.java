package coda.screens;

import c.c.e;

import coda.model.Product;

import com.google.common.collect.FluentIterable;

import java.util.List;

final class SkipFourMapper implements e {

    final ProductFragment fragment;

    SkipFourMapper(ProductFragment f) {
        fragment = f;
    }

    @Override
    public final Object a(Object o) {
        List<Product> products = (List<Product>)o;
        // Drops the first four products; a list of four or fewer gives an empty list.
        return FluentIterable.from(products).skip(4).toList();
    }
}
