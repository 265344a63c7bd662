/*
 * An AppEvent tagged user_loaded that carries the given User, without checking it.
 */
package coda.event.success;

import coda.event.AppEvent;
import coda.analytics.EventType;
import coda.model.User;

public final class UserLoadedEvent extends AppEvent {

	public User user;
	
	public UserLoadedEvent(User user) {
		super(EventType.user_loaded);
		this.user = user;
	}
}
