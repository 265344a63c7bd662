/*
 * SearchException subtype with a no-argument constructor and a message constructor, both passing
 * straight to it.
 */
package coda.error;

import coda.list.SearchException;

@SuppressWarnings("UnusedDeclaration")
public final class ApiException extends SearchException {

    public ApiException() {
    }

    public ApiException(String message) {
        super(message);
    }
}
