/*
 * Round-trips a UTC timestamp with milliseconds through Iso8601TimeStampAdapter: parsing must give
 * the matching epoch milliseconds, and formatting must give back the same text with the Z suffix.
 */
package com.alsavo.date;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;

public class Iso8601TimeStampAdapterTest {

    @Test
    public void parsesAndFormatsBackAUtcTimestamp() throws Exception {
        Iso8601TimeStampAdapter adapter = new Iso8601TimeStampAdapter();
        Date date = adapter.parse("2016-03-07T08:15:30.123Z");
        assertEquals(1457338530123L, date.getTime());
        assertEquals("2016-03-07T08:15:30.123Z", adapter.format(date));
    }
}
