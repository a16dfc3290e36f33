/* Stand-in for XUtil's DateUtils (not served by the registry here): only the members this app calls. */
package com.xuexiang.xutil.data;

import java.util.Calendar;
import java.util.Date;

/** Day boundaries in the default time zone. */
public final class DateUtils {
    private DateUtils() {
    }

    public static Date getNowDate() {
        return new Date();
    }

    /** 00:00:00.000 of the date's day. */
    public static Date getStartOfDay(Date date) {
        return getStartOfDay(date, 0);
    }

    /** 00:00:00.000 of the day dayOffset days from the date's day (negative is earlier). */
    public static Date getStartOfDay(Date date, int dayOffset) {
        Calendar c = dayOf(date, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** 23:59:59.999 of the day dayOffset days from the date's day (negative is earlier). */
    public static Date getEndOfDay(Date date, int dayOffset) {
        Calendar c = dayOf(date, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    private static Calendar dayOf(Date date, int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return c;
    }
}
