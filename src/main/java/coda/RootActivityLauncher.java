/*
 * Starts RootActivity in a new task, passing the caller's intent along as an extra or setting a
 * URI as the data to route to.
 */
package coda;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts RootActivity in a new task, either wrapping a source intent or with a URI.
 */
public final class RootActivityLauncher {
    public static void startRootWithIntent(Context context, Intent sourceIntent) {
        Intent intent = new Intent(context, RootActivity.class);
        // RootActivity reads the original launch intent from the "sourceIntent" extra rather than
        // receiving it directly.
        intent.putExtra("sourceIntent", sourceIntent);
        // NEW_TASK lets these methods start the activity from a context that is not an Activity,
        // such as the base or application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    public static void startRootWithUri(Context context, Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setClass(context, RootActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
