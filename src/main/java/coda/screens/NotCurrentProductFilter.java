/*
 * Keeps each product whose id differs from the fragment's current product id, so ProductsLoader
 * can leave that product out.
 */
package coda.screens;

import com.google.common.base.Predicate;

import coda.model.Product;

final class NotCurrentProductFilter implements Predicate {

    final ProductsLoader owner;

    NotCurrentProductFilter(ProductsLoader o) {
        owner = o;
    }

    @Override
    public final boolean apply(Object o) {
        return ((Product)o).id != owner.fragment.productId;
    }
}
