/*
 * Request event of type load_sparta_data carrying an email digest and an install referrer string,
 * both in public fields that can be changed after construction.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class LoadSpartaDataEvent extends AnalyticsEvent {
    public String emailDigest;
    public String installReferrer;

    /**
     * Both values are stored without checks.
     */
    public LoadSpartaDataEvent(String emailDigest, String installReferrer) {
        super(EventType.load_sparta_data);
        this.emailDigest = emailDigest;
        this.installReferrer = installReferrer;
    }
}
