/*
 * Implementations report a count of items through getCount.
 */
package coda.customviews;

public interface ItemCounter {
    int getCount();
}
