/*
 * Builds display strings from a given Date, and yyyy-MM-dd bounds of this week, last week, this
 * month and last month from the current time. Every method creates its own Calendar and
 * SimpleDateFormat, so no formatter is shared between calls. All of them use the default time zone
 * and locale.
 */
package com.sd02.dobhallv.xj;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {

    /**
     * yyyy-MM-dd
     */
    public static String formatDateYYMMDD(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String formatDateYYMMDDNOZero(Date date) {
        // Month and day are unpadded, so the fifth day of the third month prints as year-3-5
        // instead of year-03-05.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        return format.format(date);
    }

    /**
     * 格式化时间 MM/dd HH:mm
     */
    public static String formatDateMMDDHHMM(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
        return format.format(date);
    }

    public static String formatDateYYMMDDHHMM(Date date) {
        // The characters between the fields are literal text, not pattern letters.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return format.format(date);
    }

    /**
     * 获得上周的开始时间
     */
    public static String getLastWeekStartDay() {
        Calendar cal = Calendar.getInstance();
        // The week is taken to start on Monday whatever the locale, so Sunday stays in its own week.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // 星期一
        // Going back seven days from this week's Monday lands on last week's Monday; for a
        // Wednesday, that is nine days earlier.
        cal.add(Calendar.DATE, -7);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * 获得上周的结束时间
     */
    public static String getLastWeekEndDay() {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // 星期一
        // One day before this week's Monday is last week's Sunday, the end of the Monday-based
        // week.
        cal.add(Calendar.DATE, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * 获得本周星期日的日期
     */
    public static String getWeekEnd() {
        Calendar c = Calendar.getInstance();
        int num = c.getActualMaximum(Calendar.DAY_OF_WEEK);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // The Gregorian maximum day of week is Saturday; in a Monday-first week, that Saturday
        // plus one day is this week's Sunday, even when today is Sunday.
        c.set(Calendar.DAY_OF_WEEK, num); // 设置为本周周六
        c.add(Calendar.DAY_OF_WEEK, 1);
        Date mondayDate = c.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(mondayDate);
    }

    /**
     * 获得本周一的日期
     */
    public static String getWeekStart() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.WEEK_OF_MONTH, 0);//正数为：+1、+2.....    负数为：-1、-2....
        c.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as first day, a Sunday maps to the Monday six days earlier.
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date mondayDate = c.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(mondayDate);
    }

    /**
     * 获取上月开始时间
     */
    public static String getLastMonthStartDay() {
        Calendar calendar = Calendar.getInstance();
        // add clamps the day when the previous month is shorter, for example the 31st becomes the
        // 30th, so the month never rolls forward.
        calendar.add(Calendar.MONTH, -1);
        // Only year and month matter here; the literal 01 in the pattern stands in for the day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getActualMaximum(Calendar.DATE),
                23, 59, 59);
        DateFormat d = new SimpleDateFormat("yyyy-MM-01");
        return d.format(calendar.getTime());
    }

    /**
     * 获取上月结束时间
     */
    public static String getLastMonthEndDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        // The printed day is the previous month's last date, for example 28 or 29 for February.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getActualMaximum(Calendar.DATE),
                23, 59, 59);
        DateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        return d.format(calendar.getTime());
    }

    /**
     * 获取本月开始时间
     */
    public static String getMonthStartDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getActualMaximum(Calendar.DATE),
                23, 59, 59);
        DateFormat d = new SimpleDateFormat("yyyy-MM-01");
        return d.format(calendar.getTime());
    }

    /**
     * 获取本月截至今天的日期
     */
    public static String getMonthEndDay() {
        Calendar calendar = Calendar.getInstance();
        DateFormat d = new SimpleDateFormat("yyyy-MM-dd");
        return d.format(calendar.getTime());
    }

}
