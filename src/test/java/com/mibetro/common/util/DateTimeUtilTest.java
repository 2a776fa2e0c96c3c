/*
 * Shifts a visit instant by a +3600 s zone offset and checks that the formatted result shows the
 * visit zone's wall clock, with the device's default zone pinned for each test.
 */
package com.mibetro.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.TimeZone;

public class DateTimeUtilTest {

    /**
     * Captured when JUnit builds the instance for a test, before the test changes the default, so
     * that restoreZone can undo the change.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    /**
     * A visit in a +1 h zone, seen on a device in New York on the morning its clocks go forward:
     * the shifted date must show the visit zone's wall clock, with the device offset taken at the
     * shown time (EDT), not at the visit's UTC time (still EST).
     */
    @Test
    public void adjustDateForTimezone_showsVisitZoneWallClockAcrossDeviceDstChange() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        long visitUtc = 1772951400000L; // 2026-03-08T06:30:00Z, New York switches to EDT at 07:00Z

        String shown = DateTimeUtil.formatDateTimeForFileName(DateTimeUtil.adjustDateForTimezone(visitUtc, 3600));

        // 06:30 UTC plus 3600 s gives 07:30; taking EST's offset in place of EDT's would move the
        // result by one hour.
        assertEquals("20260308_073000", shown);
    }
}
