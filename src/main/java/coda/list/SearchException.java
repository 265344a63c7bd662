/*
 * Checked exception that carries an optional detail message.
 */
package coda.list;

public class SearchException
extends Exception {
	
	public SearchException() {
		super();
	}

	public SearchException(final String msg) {
		super(msg);
	}
}
