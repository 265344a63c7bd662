/*
 * A cart event that records a failed request's status in code.
 */
package coda.event.cart;

import coda.analytics.EventType;

public final class RequestFailedEvent extends CartEvent {

	public RequestFailedEvent(int code) {
		super(EventType.api_error);
		this.code = code;
	}
}
