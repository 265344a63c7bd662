/*
 * Subscriber that reacts once to loaded presets: with no confirm text it goes straight to the root
 * screen; otherwise it shows an update dialog, whose buttons are ConfirmOkClickListener and
 * ConfirmCancelClickListener.
 */
package coda;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import coda.event.success.PresetsLoadedEvent;
import coda.model.AppStatus;

import com.squareup.otto.Subscribe;

public final class PresetsEventHandler {
    final SplashActivity activity;

    protected PresetsEventHandler(SplashActivity splashActivity) {
        activity = splashActivity;
    }
    @Subscribe
    public final void onPresetsLoadedEvent(PresetsLoadedEvent event) {
        final AppStatus response = event.presets;
        // Empty or null confirm text means nothing to ask, so the splash passes its own intent to
        // RootActivity and closes.
        if (TextUtils.isEmpty(response.confirmText)) {
            RootActivityLauncher.startRootWithIntent(activity.getBaseContext(), activity.getIntent());
            activity.finish();
        } else {
            // A mandatory update also shows the update-required button, so the user can still act
            // after dismissing the dialog.
            if (response.updateMandatory) {
                activity.showUpdateRequiredButton();
            }

            if (!TextUtils.isEmpty(response.confirmText)) {
                Log.d(SplashActivity.TAG, "Processing confirm dialog from presets: " + response);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setView(null);
                builder.setTitle(R.string.dialog_update_title);

                // set up dialog
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setMessage(response.confirmText);
                // Replaces the info icon set just above, so mandatory updates get the alert icon.
                if (response.updateMandatory) {
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                }

                // Set up the buttons
                builder.setPositiveButton(R.string.dialog_update_ok, new ConfirmOkClickListener(this, response));
                builder.setNegativeButton(R.string.dialog_update_cancel, new ConfirmCancelClickListener(this, response));

                builder.show();
            }
        }
        // Runs on both branches, so this handler reacts to at most one presets event.
        activity.messageBus.unregister(this);
    }
}
