/*
 * Gson type token for a list of string-to-string maps, used to read a product's image URL sets
 * from JSON.
 */
package coda.model;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

final class ProductImagesType extends TypeToken<List<HashMap<String, String>>> {
    ProductImagesType(Product product) {
        this.product = product;
    }

    final Product product;
}
