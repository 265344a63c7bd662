/*
 * Delivers the loaded AppStatus presets together with the Intent that started the load.
 */
package coda.event.success;

import android.content.Intent;

import coda.event.AppEvent;
import coda.analytics.EventType;
import coda.model.AppStatus;

public final class PresetsLoadedEvent extends AppEvent {
    public Intent sourceIntent;
    public AppStatus presets;

    public PresetsLoadedEvent(AppStatus presets, Intent sourceIntent) {
        super(EventType.presets_loaded);
        this.presets = presets;
        this.sourceIntent = sourceIntent;
    }

    @Override
    public final String toString() {
        // Follows the default class@hash form, then appends both fields, for example
        // ...:data="null",sourceIntent="null" when both are null.
        return getClass().getName() + "@" + Integer.toHexString(hashCode())
                + ":data=\"" + presets + "\",sourceIntent=\""
                + sourceIntent + "\"";
    }
}
