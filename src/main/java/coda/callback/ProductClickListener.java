package coda.callback;

import android.content.Context;

import coda.model.Product;

/**
 * Interface for tracking the product that is clicked on.
 */
public interface ProductClickListener {

    /**
     * Passes the clicked product, a context and an int position.
     */
    void onProductClick(Context context, Product product, int position);
}
