/*
 * Loader callbacks for the splash screen: they create a SpartaLoader and, when its Uri arrives,
 * route either to the root screen with that Uri or to login and signup.
 */
package coda;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;

import coda.navigation.RouteName;

final class SplashLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final SplashActivity activity;

    SplashLoaderCallbacks(SplashActivity a) {
        activity = a;
    }

    @Override
    public final Loader<Uri> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; every request yields a new SpartaLoader.
        return new SpartaLoader(activity.getBaseContext());
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Uri uri = (Uri) data;
        // The loaded Uri is used only when presets are fresh and a user is logged in; otherwise it
        // is dropped.
        if (!CodaApplication.isPresetsStale() && CodaApplication.isLoggedIn()) {
            RootActivityLauncher.startRootWithUri(activity.getBaseContext(), uri);
        } else {
            activity.refreshBaseSettings();
            Utils.clearUserSession(activity.getApplicationContext());

            activity.showProgressBar(false);

            Intent intent = new Intent(activity.getApplicationContext(), RootActivity.class);
            intent.setData(new Uri.Builder().scheme("dealhub").authority(RouteName.login_signup.name()).build());
            activity.startActivity(intent);
        }
        // The splash screen closes on both branches once the next activity is started.
        activity.finish();
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }
}
