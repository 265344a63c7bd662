/*
 * Request event of type load_presets that carries an Android Intent, held by reference in a public
 * field.
 */
package coda.analytics.requests;

import android.content.Intent;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class LoadPresetsEvent extends AnalyticsEvent {
    public Intent intent;

    public LoadPresetsEvent(Intent intent) {
        super(EventType.load_presets);
        this.intent = intent;
    }
}
