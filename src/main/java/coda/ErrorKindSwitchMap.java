/*
 * Maps each retrofit error kind to a small case number, so a switch over those numbers can pick
 * how to handle a failed request.
 */
package coda;

import retrofit.RetrofitError;

// Switch indices for the retrofit error kinds
final class ErrorKindSwitchMap {
    /**
     * Indexed by ordinal; NETWORK, HTTP and UNEXPECTED get 1 to 3 and any other kind stays 0. Each
     * NoSuchFieldError catch lets a kind that is absent at runtime be skipped.
     */
    static final int[] kindCase = new int[RetrofitError.Kind.values().length];

    static {
        try {
            kindCase[RetrofitError.Kind.NETWORK.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) { }
        try {
            kindCase[RetrofitError.Kind.HTTP.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) { }
        try {
            kindCase[RetrofitError.Kind.UNEXPECTED.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) { }
    }
}
