/*
 * Holds an optional time window in epoch milliseconds, plus a string code that names either a
 * preset or a custom range, and writes the window into a request parameter map as two UTC
 * timestamp strings. The nested enum turns a preset code into a window computed from the current
 * date in the default time zone. setValue and updatePredefinedValue copy that computed window into
 * this object, and serialize calls updatePredefinedValue first, so a preset is recomputed at each
 * send. Every setter that moves a bound switches the code to CUSTOM.
 */
package com.mibetro.domain.model.filtering;

import android.content.Context;

import com.mibetro.domain.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateRange implements Serializable {

    /**
     * One day minus one second, so adding it to a midnight gives 23:59:59 of the same day on a day
     * of normal length: 00:00:00 + 86,399,000 ms = 23:59:59.
     */
    public final static long DAY_IN_MILLISECONDS = TimeUnit.DAYS.toMillis(1) - TimeUnit.SECONDS.toMillis(1);
    private final String DATE_RANGE_FROM = "From";
    private final String DATE_RANGE_TO = "To";
    private Long from;
    private Long to;
    private String value;

    public DateRange() {
    }

    private DateRange(Long from, Long to) {
        setCustomRange(from, to);

    }


    public Long getFrom() {
        return from;
    }

    public Long getTo() {
        return to;
    }

    /**
     * Either bound may be null here, which makes the range empty; no ordering between the bounds
     * is checked.
     */
    public void setCustomRange(Long from, Long to) {
        this.from = from;
        this.to = to;
        this.value = PredefinedRange.CUSTOM.getValue();
    }

    /**
     * If the new start passes the end, the end is moved to 23:59:59 of the start's day. A null end
     * stays null.
     */
    public void setFrom(long from) {
        this.from = from;
        if (this.to != null && this.from > this.to)
            this.to = this.from + DAY_IN_MILLISECONDS;
        this.value = PredefinedRange.CUSTOM.getValue();
    }

    public void setTo(long to) {
        // The caller passes the start of a day, and the stored end becomes 23:59:59 of that day.
        // If the start lies after that end, the start is reset to the raw argument, the midnight
        // of the end's day.
        this.to = to + DAY_IN_MILLISECONDS;
        if (this.from != null && this.from > this.to)
            this.from = to;
        this.value = PredefinedRange.CUSTOM.getValue();
    }

    public boolean isEmpty() {
        // An empty range has at least one missing bound, and serialize then writes no keys for it.
        return from == null || to == null;
    }

    public String getValue() {
        return value;
    }

    /**
     * The code is stored even if it is unknown. The bounds are replaced only for a non-CUSTOM
     * preset, so a CUSTOM or unknown code keeps the current bounds.
     */
    public void setValue(String value) {
        this.value = value;
        PredefinedRange predefinedRange = PredefinedRange.fromValue(value);
        if (predefinedRange != null) {
            DateRange dr = predefinedRange.getDateRange();
            if (dr != null) {
                this.from = dr.from;
                this.to = dr.to;
            }
        }
    }

    public void updatePredefinedValue() {
        PredefinedRange predefinedRange = PredefinedRange.fromValue(value);
        if (predefinedRange != null) {
            DateRange dr = predefinedRange.getDateRange();
            if (dr != null) {
                this.from = dr.from;
                this.to = dr.to;
            }
        }
    }

    /**
     * Recomputes preset bounds first so that a saved TODAY still means today at send time; custom
     * bounds are untouched.
     */
    public void serialize(String prefix, Map<String, Object> params) {
        // First updated dependent Fields
        updatePredefinedValue();

        if (!this.isEmpty()) {
            // Formats in UTC rather than local time, so a local midnight shifts: in UTC+3, local
            // midnight is written as the previous day at 21:00:00.
            SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            sdfInput.setTimeZone(TimeZone.getTimeZone("UTC"));
            params.put(prefix + DATE_RANGE_FROM, sdfInput.format(new Date(from)));
            params.put(prefix + DATE_RANGE_TO, sdfInput.format(new Date(to)));
        }
    }

    /**
     * Each constant maps a code string to a window; numDays is the number of days from the
     * window's first day to its last day.
     */
    public enum PredefinedRange {
        TODAY(R.string.filtering_lbl_date_range_today, "2", 0),
        TOMORROW(R.string.filtering_lbl_date_range_tomorrow, "3", 0),
        YESTERDAY(R.string.filtering_lbl_date_range_yesterday, "4", 0),
        THIS_WEEK(R.string.filtering_lbl_date_range_thisWeek, "5", 6),
        NEXT_WEEK(R.string.filtering_lbl_date_range_nextWeek, "6", 6),
        LAST_WEEK(R.string.filtering_lbl_date_range_lastWeek, "7", 6),
        CUSTOM(R.string.filtering_lbl_date_range_custom, "-1", 0);

        final int titleRes;
        final String value;
        final int numDays;

        PredefinedRange(int t, String v, int nd) {
            titleRes = t;
            value = v;
            numDays = nd;
        }

        public String getTitle(Context context) {
            return context.getString(titleRes);
        }


        public String getValue() {
            return value;
        }

        /**
         * Returns null for a null, empty or unmatched code.
         */
        public static PredefinedRange fromValue(String value) {
            if (value == null || value.isEmpty())
                return null;
            for (PredefinedRange predefinedRange : PredefinedRange.values()) {
                if (predefinedRange.value.equals(value))
                    return predefinedRange;
            }
            return null;
        }

        public DateRange getDateRange() {
            if (this == CUSTOM)
                return null;

            // The calendar uses the default time zone and locale, and the next lines move it to
            // today's local midnight.
            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.clear(Calendar.MINUTE);
            calendar.clear(Calendar.SECOND);
            calendar.clear(Calendar.MILLISECOND);

            switch (this) {
                case TODAY:
                    break;
                case TOMORROW:
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    break;
                case YESTERDAY:
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    break;
                case THIS_WEEK:
                    // The first day of the week comes from the calendar's locale, for example
                    // Sunday or Monday.
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    break;
                case NEXT_WEEK:
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                    break;
                case LAST_WEEK:
                    calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                    break;
                default:
                    return null;
            }

            // Trace: TODAY has numDays 0, so from = today 00:00:00 and to = today 23:59:59.
            // THIS_WEEK has numDays 6, so to = 23:59:59 six days after the week's first day.
            Long from = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_YEAR, numDays);
            Long to = calendar.getTimeInMillis() + DAY_IN_MILLISECONDS;

            return new DateRange(from, to);
        }
    }


}
