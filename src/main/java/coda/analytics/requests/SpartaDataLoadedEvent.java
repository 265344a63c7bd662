/*
 * Event of type sparta_data_loaded that wraps a PurchaseIntent and a batch string, and lifts the
 * intent's p and q values into productId and userQuery for direct access.
 */
package coda.analytics.requests;

import coda.analytics.AnalyticsEvent;
import coda.analytics.EventType;
import coda.model.PurchaseIntent;

public final class SpartaDataLoadedEvent extends AnalyticsEvent {
    public Integer productId;
    public String userQuery;
    public String batch;
    public PurchaseIntent spartaData;

    public SpartaDataLoadedEvent(PurchaseIntent spartaData, String batch) {
        super(EventType.sparta_data_loaded);
        this.spartaData = spartaData;
        if (spartaData != null) {
            if (spartaData.p != null) {
                // p must hold a decimal integer, because Integer.parseInt throws
                // NumberFormatException otherwise; for example "42" gives 42.
                this.productId = Integer.parseInt(spartaData.p);
            }
            if (spartaData.q != null) {
                this.userQuery = spartaData.q;
            }
        }
        this.batch = batch;
    }

    /**
     * Prints all four fields, each in quotes, after the default class-name@hash prefix.
     */
    @Override
    public final String toString() {
        return this.getClass().getName() + "@" + Integer.toHexString(hashCode()) +
                ":productId=\"" + productId + "\",userQuery=\"" + userQuery + "\",batch=\"" +
                this.batch + "\",userIntent=\"" + spartaData + "\"";
    }
}
