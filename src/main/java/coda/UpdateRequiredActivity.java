/*
 * Shows the update_required layout full screen with no title bar, and keeps itself subscribed to
 * CodaEventBus only while resumed, from onResume to onPause. The window features are set before
 * setContentView, as Android requires.
 */
package coda;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class UpdateRequiredActivity extends Activity {

    public static final String TAG = UpdateRequiredActivity.class.getSimpleName();

    public CodaEventBus messageBus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        messageBus = CodaEventBus.getInstance();

        Log.d(TAG, "update required activity launched");

        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.update_required);

    }

    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps subscriptions paired, so a
        // paused screen receives no bus events.
        messageBus.register(this);
    }


    public void onPause() {
        super.onPause();
        messageBus.unregister(this);
    }
}
