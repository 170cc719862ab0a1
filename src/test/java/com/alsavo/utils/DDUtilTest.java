/*
 * Checks DDUtil helpers: distance text in metres or kilometres, ISO 8601 parsing and formatting
 * with zones, the invalid-value test, lenient int parsing and md5 hex. Unparsable input gives an
 * empty string or 0 instead of throwing.
 */
package com.alsavo.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DDUtilTest {

    @Test
    public void distanceIsMetresBelowOneKilometreElseKilometres() {
        // 0.005 and 0.01 degrees of latitude are 556.6 m and 1113.2 m
        assertEquals("557m", DDUtil.getDistance("30.0", "120.0", "30.005", "120.0"));
        // 1113.2 m is over one kilometre, so it is shown in kilometres with one decimal: 1.1km.
        assertEquals("1.1km", DDUtil.getDistance("30.0", "120.0", "30.01", "120.0"));
        // A coordinate that is not a number gives an empty string.
        assertEquals("", DDUtil.getDistance("north", "120.0", "30.01", "120.0"));
    }

    @Test
    public void iso8601TimesAreReadWithTheirZone() {
        long t = 1462096800000L; // 2016-05-01 10:00 UTC
        assertEquals(t, DDUtil.coverIso8601ToLong("2016-05-01T10:00:00.000Z"));
        // 18:00 at +08:00 is 10:00 UTC, so both strings give the same milliseconds.
        assertEquals(t, DDUtil.coverIso8601ToLong("2016-05-01T18:00:00+08:00"));
        // An unparsable time gives 0.
        assertEquals(0, DDUtil.coverIso8601ToLong("yesterday"));
        TimeZone zone = TimeZone.getDefault();
        // The default zone is fixed so the formatted output does not depend on the machine: 10:00Z
        // prints as 18:00 in GMT+08:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            assertEquals("05-01 18:00", DDUtil.converIso8601Time("MM-dd HH:mm", "2016-05-01T10:00:00Z"));
            assertEquals("", DDUtil.converIso8601Time("MM-dd", null));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void invalidValuesAndNumbers() {
        assertTrue(DDUtil.isInValid(null));
        // Blank text and the literal text "null" both count as invalid, while "0" does not.
        assertTrue(DDUtil.isInValid(" "));
        assertTrue(DDUtil.isInValid("null"));
        assertFalse(DDUtil.isInValid("0"));
        assertEquals(12, DDUtil.parseInt(" 12 "));
        // The surrounding spaces are trimmed and the fraction is dropped, so "12.5" gives 12.
        assertEquals(12, DDUtil.parseInt("12.5"));
        assertEquals(0, DDUtil.parseInt("twelve"));
        // The digest is expected as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DDUtil.md5("abc"));
    }
}
