/*
 * Bus event asking for an error dialog, tagged show_error_dialog; it carries the ShareStatus and a
 * message taken from its string form.
 */
package coda.event.error;

import coda.event.AppEvent;
import coda.analytics.EventType;
import coda.ShareStatus;

public final class ShowErrorDialogEvent extends AppEvent {

    /**
     * message is fixed in the constructor, so assigning a new errorInfo later does not change it.
     */
    public ShareStatus errorInfo;
    public String message;

    public ShowErrorDialogEvent(ShareStatus errorInfo) {
        super(EventType.show_error_dialog);
        this.errorInfo = errorInfo;
        // String.valueOf turns a null errorInfo into the text "null" rather than a null message.
        this.message = String.valueOf(this.errorInfo);
    }
}
