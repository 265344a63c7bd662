/*
 * Handles the negative button of the presets confirm dialog: it opens the configured cancel URI,
 * or else resumes the startup flow when no update is required.
 */
package coda;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import coda.model.AppStatus;

final class ConfirmCancelClickListener implements DialogInterface.OnClickListener {
    final PresetsEventHandler presenter;
    final AppStatus presets;

    ConfirmCancelClickListener(PresetsEventHandler owner, AppStatus target) {
        presenter = owner;
        presets = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The URI is opened only if some installed activity can handle it, so a URI with no
        // handler does nothing rather than throwing.
        if (presets.confirmCancelUri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(presets.confirmCancelUri));
            if (intent.resolveActivity(presenter.activity.getPackageManager()) != null) {
                presenter.activity.startActivity(intent);
            }
        } else {
            // With a mandatory update and no cancel URI, nothing starts and the dialog just
            // closes, leaving the splash screen in place.
            if (!presets.updateMandatory) {
                SpartaStartService.start(presenter.activity.getApplicationContext());
            }
        }
    }
}
