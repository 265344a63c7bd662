// Stand-in for the payment SDK's ZoozErrorMessage (com.elnerio, the part missing from the first commit), not the real
// library: the kinds of failure Controller reports.
package com.elnerio.api.internal.exceptions;

public enum ZoozErrorMessage {
	request_parsing_error("The request could not be written as JSON"),
	network_error("The payment server could not be reached"),
	response_parsing_error("The payment server's answer could not be read"),
	IO_error("Reading the payment server's answer failed");

	private final String description;

	ZoozErrorMessage(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
