/*
 * Click handler on the splash screen that opens the app's market URL in whatever activity handles
 * ACTION_VIEW.
 */
package coda;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenUrlClickListener implements View.OnClickListener {
    final SplashActivity activity;

    OpenUrlClickListener(SplashActivity owner) {
        activity = owner;
    }

    @Override
    public final void onClick(View v) {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.getMarketUrl()));
        activity.startActivity(urlIntent);
    }
}
