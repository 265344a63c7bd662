/*
 * Handles a notification broadcast according to app state. When CodaApplication reports the app in
 * the foreground, it posts a cart RouteRequestEvent on the bus. Otherwise it launches
 * ZalraRioActivity, passing on the broadcast's action and extras.
 */
package coda.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import coda.CodaApplication;
import coda.CodaEventBus;
import coda.analytics.responses.RouteRequestEvent;
import coda.navigation.RouteName;

import net.zalrario.ZalraRioActivity;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = NotificationBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // In the foreground only a cart route is posted on the bus; otherwise the activity reopens.
        if (CodaApplication.inForeground) {
            CodaEventBus.getInstance();
            CodaEventBus.postRaw(new RouteRequestEvent(RouteName.cart));
        } else {
            // makeRestartActivityTask sets the new-task and clear-task flags and makes
            // ZalraRioActivity the root of its task. Starting an activity from a receiver's
            // context, which is not an activity, needs the new-task flag.
            Intent zalraRioIntent = Intent.makeRestartActivityTask(new ComponentName(context, ZalraRioActivity.class));
            zalraRioIntent.setAction(intent.getAction());
            zalraRioIntent.putExtras(intent.getExtras());
            context.startActivity(zalraRioIntent);
        }
    }
}
