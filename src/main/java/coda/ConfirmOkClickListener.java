/*
 * Handles the positive button of the presets confirm dialog by opening the configured OK URI, if
 * one is set.
 */
package coda;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import coda.model.AppStatus;

final class ConfirmOkClickListener implements DialogInterface.OnClickListener {
    final PresetsEventHandler presenter;
    final AppStatus presets;

    ConfirmOkClickListener(PresetsEventHandler owner, AppStatus target) {
        presenter = owner;
        presets = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (presets.confirmOkUri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(presets.confirmOkUri));
            // Starting only after resolveActivity finds a handler avoids an
            // ActivityNotFoundException; with no handler or no URI the click does nothing.
            if (intent.resolveActivity(presenter.activity.getPackageManager()) != null) {
                presenter.activity.startActivity(intent);
            }
        }
    }
}
