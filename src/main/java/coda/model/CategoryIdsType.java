/*
 * Gson type token for a List of strings, used to read a product's category IDs from JSON.
 */
package coda.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class CategoryIdsType extends TypeToken<List<String>> {
    CategoryIdsType(Product product) {
        this.product = product;
    }

    final Product product;
}
