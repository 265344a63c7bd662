/*
 * Runs SpartaLoader from a started service instead of an activity. start sends an explicit intent,
 * and onStartCommand creates a loader, registers this service as its completion listener and
 * starts loading. onLoadComplete unregisters, opens the root activity with the loaded Uri only if
 * presets are fresh and a user is logged in, and stops the service in every case.
 */
package coda;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.IBinder;

public class SpartaStartService extends Service implements Loader.OnLoadCompleteListener {

    public static void start(Context context)
    {
        Intent intent = new Intent(context, SpartaStartService.class);
        intent.setAction("coda.action.START_APPLICTAION");
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new loader is created per start command; the intent and its action are not read.
        SpartaLoader loader = new SpartaLoader(this);
        loader.registerListener(SpartaLoader.loaderId, this);
        loader.startLoading();
        // START_STICKY lets the system recreate the service after it is killed, and a recreated
        // service begins a new load.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only; any bind attempt throws.
        throw new UnsupportedOperationException("Operation not supported for it service");
    }

    @Override
    public void onLoadComplete(Loader loader, Object data) {
        Uri correctUri =  (Uri) data;
        loader.unregisterListener(this);

        // Presets must not be stale and a user must be logged in; otherwise the Uri is dropped and
        // the service simply stops.
        if(!CodaApplication.isPresetsStale() && CodaApplication.isLoggedIn()) {
            RootActivityLauncher.startRootWithUri(getBaseContext(), correctUri);
        }

        stopSelf();
    }
}
