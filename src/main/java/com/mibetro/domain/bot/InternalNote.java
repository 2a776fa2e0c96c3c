/*
 * Gson-mapped note holding its text, its author and an RFC 3339 timestamp string. geTimeMillis
 * converts that string to epoch milliseconds on its first call and caches the result.
 */
package com.mibetro.domain.bot;

import android.text.format.Time;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Представление internal note
 */
public class InternalNote {
    @Expose
    @SerializedName("InternalNote")
    private String text;
    @Expose
    @SerializedName("DtStamp")
    private String timeString;
    @Expose
    @SerializedName("UpdatedBy")
    private String author;

    private Long timeMilliseconds;

    public Long geTimeMillis() {
        if (timeMilliseconds == null) {
            Time t = new Time();
            t.parse3339(timeString);
            timeMilliseconds = t.toMillis(false);
        }
        return timeMilliseconds;
    }

    public String getText() {
        return text;
    }

    public String getAuthor() {
        return author;
    }
}
