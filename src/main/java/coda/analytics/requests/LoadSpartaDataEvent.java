package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;

public final class LoadSpartaDataEvent extends AnalyticsEvent {
    public String userQuery;
    public String batchId;

    /**
     * query becomes userQuery and batch becomes batchId, both stored without checks.
     */
    public LoadSpartaDataEvent(String query, String batch) {
        super(EventType.load_sparta_data);
        this.userQuery = query;
        this.batchId = batch;
    }
}
