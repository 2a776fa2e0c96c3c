/*
 * Converts a tick count to milliseconds by subtracting startDate, then dividing by 10000.
 */
package com.mibetro.domain.utils;

public class TicksUtil {
    public static long TickToMillis(long ticks){
        long numOfTicks = 10000;
        long startDate = 621355968000000000L;

        return (ticks - startDate) / numOfTicks;
    }
}
