/*
 * Receives the Play Store install-referrer broadcast, stores its referrer extra in an instance
 * field and starts SpartaStartService. The constructor publishes itself through a static field, so
 * other code can read the referrer through getInstance.
 */
package coda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * receive intents with Google Play Store referrer data
 */
public class ReferrerReceiver extends BroadcastReceiver {
	private static final String TAG = ReferrerReceiver.class.getSimpleName();
	private static ReferrerReceiver instance = null;

	String referrer = null;

	public ReferrerReceiver() {
		// Each new receiver object overwrites the static reference, so getInstance returns the
		// most recently constructed one, or null before any exists.
		instance = this;
	}

	public static ReferrerReceiver getInstance() {
		return instance;
	}

	@Override public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			Log.e(TAG, "Intent is null");
		}
		else if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
			// just in case other senders report to us
			Log.e(TAG, "Wrong action! Expected: com.android.vending.INSTALL_REFERRER but was: " +
					intent.getAction());
		} else {
			Bundle extras = intent.getExtras();

			if (intent.getExtras() == null) {
				Log.e(TAG, "No data in intent");
			} else {

				// The cast expects the referrer extra to be a String; a missing key leaves the
				// field null.
				referrer = (String)extras.get("referrer");
				SpartaStartService.start(context);
			}
		}
	}
}
