/*
 * Opens the calendar's insert-event screen prefilled with a one-hour busy event, and shows a short
 * toast instead when no app handles the insert intent.
 */
package com.mibetro.common.util.ipc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.mibetro.common.R;

import java.util.concurrent.TimeUnit;

public class CalendarAdapter {

    /**
     * Added to the begin time to form the end time; a begin of 1,000,000 ms gives an end of
     * 4,600,000 ms.
     */
    private static final long EVENT_DURATION_MILLIS = TimeUnit.HOURS.toMillis(1);

    /**
     * Times are epoch milliseconds; a null title or location is passed through as a null extra.
     */
    public static void addEvent(Context context, long eventBeginTimeMillis, @Nullable String eventTitle, @Nullable String eventLocation) {
        Intent calendarIntent = new Intent(Intent.ACTION_INSERT)
                .setData(Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventBeginTimeMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventBeginTimeMillis + EVENT_DURATION_MILLIS)
                .putExtra(Events.TITLE, eventTitle)
                .putExtra(Events.EVENT_LOCATION, eventLocation)
                .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
        try {
            context.startActivity(calendarIntent);
        } catch (ActivityNotFoundException ignored) {
            Toast.makeText(context, R.string.common_alert_no_calendar_app_error, Toast.LENGTH_SHORT).show();
        }
    }

}
