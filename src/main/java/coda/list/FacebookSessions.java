package coda.list;

import android.content.Context;

import com.facebook.Session;
import com.google.android.gms.common.api.Scope;

public final class FacebookSessions {
	public static Scope emailScope = new Scope("https://www.googleapis.com/auth/userinfo.email");

	/**
	 * Closes and clears the active Facebook session; when none is active,
	 * a new one is made active and closed.
	 *
	 * @param context the given context
	 */
	public static void closeFacebookSession(final Context context) {
		Session session = Session.getActiveSession();
		if (session != null) {
			// A session that is already closed is left as it is.
			if (!session.isClosed()) {
				session.closeAndClearTokenInformation();
			}
		} else {
			// Making a new session active and then closing it leaves a closed active session
			// instead of none.
			session = new Session(context);
			Session.setActiveSession(session);
			session.closeAndClearTokenInformation();
		}
	}
}
