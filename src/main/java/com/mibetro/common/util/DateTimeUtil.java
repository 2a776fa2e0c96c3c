/*
 * Wraps LocaleFormattingUtil's formats and adds fixed-pattern texts, day truncation and the
 * archive cutoff. Units mix, so callers must match them: truncateTime takes seconds and
 * getDtOperationDomain returns seconds, while Date and the other methods use milliseconds. Day
 * boundaries and "today" are taken in the device time zone.
 */
package com.mibetro.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date and time texts shown by the app, in the formatting locale of {@link LocaleFormattingUtil}
 * and the device time zone. A time of another zone is shown by first shifting it with
 * {@link #adjustDateForTimezone(long, int)}.
 */
public class DateTimeUtil {

    /**
     * Messages whose discussion was last visible before this many days ago are archived.
     */
    private static final int OPERATION_DOMAIN_DAYS = 90;

    private DateTimeUtil() {
    }

    public static Date now() {
        // Used by the other methods as the current time.
        return new Date();
    }

    /**
     * Seconds resolution, so two calls within the same second give the same name.
     */
    public static String formatDateTimeForFileName(Date date) {
        // Locale.US keeps the digits ASCII whatever the device locale; the fields come from the
        // device zone.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(date);
    }

    /**
     * Returns a date that, formatted in the device zone, shows the wall-clock time of the zone
     * that is offsetSeconds ahead of UTC at utcMillis.
     */
    public static Date adjustDateForTimezone(long utcMillis, int offsetSeconds) {
        TimeZone deviceZone = TimeZone.getDefault();
        // Example: utcMillis 0 and offsetSeconds 3600 give wallClock 3,600,000. With a device zone
        // at UTC+2, both getOffset calls return 7,200,000, so the result is −3,600,000 ms, which
        // shows as 01:00 in that zone.
        long wallClock = utcMillis + offsetSeconds * 1000L;
        // The offset is looked up again at this first guess of the instant, so near a
        // daylight-saving switch the offset in force at the result is used, not the one at
        // wallClock.
        long shifted = wallClock - deviceZone.getOffset(wallClock);
        return new Date(wallClock - deviceZone.getOffset(shifted));
    }

    /**
     * Start of the device-zone day holding the given time in seconds.
     */
    public static Date truncateTime(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Time in seconds before which messages are out of the operation domain and get archived.
     */
    public static long getDtOperationDomain() {
        // 90 days is 7,776,000,000 ms; dividing by 1000 gives a cutoff 7,776,000 seconds before
        // now.
        return (now().getTime() - TimeUnit.DAYS.toMillis(OPERATION_DOMAIN_DAYS)) / 1000L;
    }

    public static String formatDateShort(Date date) {
        return LocaleFormattingUtil.getInstance().formatDateShort(date);
    }

    public static String formatDateMedium(Date date) {
        return LocaleFormattingUtil.getInstance().formatDateMedium(date);
    }

    public static String formatTimeShort(Date date) {
        return LocaleFormattingUtil.getInstance().formatTimeShort(date);
    }

    public static String formatMediumDateTime(Date date) {
        return LocaleFormattingUtil.getInstance().formatDateMediumTimeShort(date);
    }

    public static String formatFullDateTime(Date date) {
        return LocaleFormattingUtil.getInstance().formatDateLongTimeShort(date);
    }

    public static String formatDateForDateMessage(Date date) {
        return LocaleFormattingUtil.getInstance().formatForDateMessage(date);
    }

    /**
     * The time for a date of today, otherwise the short date.
     */
    public static String formatDateTime(Date date) {
        // Compares the starts of the two device-zone days, so any time since midnight counts as
        // today; milliseconds are dropped first to fit truncateTime.
        if (truncateTime(date.getTime() / 1000L).equals(truncateTime(now().getTime() / 1000L))) {
            return formatTimeShort(date);
        }
        return formatDateShort(date);
    }

    public static String formatDayOfWeek(Date date) {
        // The full weekday name in the formatting locale; a new SimpleDateFormat each call, since
        // that class is not thread-safe.
        return new SimpleDateFormat("EEEE", LocaleFormattingUtil.getFormattingLocale()).format(date);
    }
}
