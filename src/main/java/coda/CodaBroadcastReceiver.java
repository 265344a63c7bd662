/*
 * Forwards every broadcast it receives to CodaIntentService through startWakefulService, so the
 * device stays awake while the service starts. The service gets both the original intent and its
 * extras bundle.
 */
package coda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

/**
 * This class wakes up/creates the service component.
 *
 */
public class CodaBroadcastReceiver extends WakefulBroadcastReceiver {
    public static final String TAG = CodaBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, String.format("received intent: %s", intent.toString()));
        // Start the service, keeping the device awake while it is launching.
        Intent serviceIntent = new Intent(context, CodaIntentService.class);
        serviceIntent.putExtra("ReceiverIntent", intent);
        serviceIntent.putExtra("intentExtras", intent.getExtras());
        startWakefulService(context, serviceIntent);
        // Reports success to the sender when the broadcast is ordered.
        setResultCode(Activity.RESULT_OK);
    }
}
