/*
 * Parses order replies through Gson with DateDeserializer registered for Date, under a default
 * zone forced to New York, so a parse in the device zone would give a different instant from the
 * one asserted. The old default is restored in finally, because TimeZone.setDefault is
 * process-wide and would otherwise leak into later tests.
 */
package coda.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class DateDeserializerTest {

    @Test
    public void serverTimesAreReadAsUtcAndUnreadableOnesAsNoDate() {
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
            PastOrder order = gson.fromJson("{\"id\":3,\"createdDate\":\"2015-03-01 12:30:00\"}", PastOrder.class);
            assertEquals(1425213000000L, order.createdDate.getTime());

            // Text in another form leaves the date unset and the rest of the reply is still read.
            PastOrder other = gson.fromJson("{\"id\":4,\"createdDate\":\"2015-03-01T12:30:00Z\"}", PastOrder.class);
            assertNull(other.createdDate);
            assertEquals(4, other.id);
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }
}
