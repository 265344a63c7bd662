/*
 * Sorts cart items from highest to lowest priceAmount, for the sort ShoppingCart does before it
 * picks a category.
 */
package coda;

import coda.model.CartItem;

import java.util.Comparator;

final class CartPriceComparator implements Comparator {
    final ShoppingCart cart;

    CartPriceComparator(ShoppingCart target) {
        cart = target;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Both arguments must be CartItem or the cast throws; e.g. prices 10 and 25 give
        // Float.compare(25, 10) > 0, so the 25 item sorts first.
        float lhsPrice = ((CartItem) lhs).priceAmount;
        float rhsPrice = ((CartItem) rhs).priceAmount;
        // Highest price first
        return Float.compare(rhsPrice, lhsPrice);
    }
}
