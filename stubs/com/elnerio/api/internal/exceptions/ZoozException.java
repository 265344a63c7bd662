// Stand-in for the payment SDK's ZoozException (com.elnerio, the part missing from the first commit), not the real
// library: an unchecked failure of a payment call, its kind in the message, with the exception underneath.
package com.elnerio.api.internal.exceptions;

public class ZoozException extends RuntimeException {
	private Exception				exception;

	public ZoozException(ZoozErrorMessage errorMessage) {
		super(errorMessage.name() + ": " + errorMessage.getDescription());
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	@Override
	public synchronized Throwable getCause() {
		return exception;
	}
}
