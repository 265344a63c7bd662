/*
 * Declares an empty utility class with no fields or methods.
 */
package coda.list;

public final class ViewUtils {
}
