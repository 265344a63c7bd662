/*
 * Carries no data: posting it is the whole signal, and it is logged under the general event type.
 */
package coda.event.payment;

import coda.analytics.EventType;
import coda.event.AppEvent;

/**
 * Ends a payment screen's busy state when its request stops without a result or an error to
 * show: the screen hides its progress and enables its submit button again.
 */
public final class HideProgressBarEvent extends AppEvent {

    public HideProgressBarEvent() {
        super(EventType.general);
    }
}
