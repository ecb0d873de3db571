/*
 * Formats and compares times in the device's default time zone and locale. Formatting goes through
 * a helper that builds a new SimpleDateFormat for each call. Day arithmetic goes through
 * startOfDay, which cuts a time back to local midnight. Relative texts, day differences and
 * isToday all build on these two helpers, and the month helpers map Calendar's 0-based months to
 * 1..12.
 */
package com.bratenor.huotu.utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间工具. Times are milliseconds unless a method says seconds; months are 1..12.
 */
public class TimeUtils {
    /**
     * These fixed lengths measure spans only; calendar days use startOfDay, because a local day
     * can last 23 or 25 hours.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long millis) {
        // A new formatter per call, because SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static long startOfDay(long millis) {
        Calendar calendar = calendar(new Date(millis));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    /**
     * Short week day and date of today plus dayOffset days, e.g. "Mon 03/04".
     */
    public static CharSequence getWeekAndDate(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return format("EEE MM/dd", calendar.getTimeInMillis());
    }

    /**
     * Calendar days from start to end; negative when end is earlier.
     */
    public static int getDayDiff(long start, long end) {
        // Rounding absorbs daylight-saving days: a 23-hour gap gives 0.958 and a 25-hour gap gives
        // 1.042, and both round to 1.
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (double) DAY);
    }

    /**
     * Short month name, e.g. "Mar".
     */
    public static String getDateMonthStr(long millis) {
        return format("MMM", millis);
    }

    /**
     * Day of month, e.g. "05".
     */
    public static String getDateStr(long millis) {
        return format("dd", millis);
    }

    public static String getHourAndMin(long millis) {
        return format("HH:mm", millis);
    }

    /**
     * "just now", "5 min ago", "today 08:30", "yesterday 08:30", else the date and time.
     */
    public static CharSequence getFriendlyTimeSpanByNow(long millis) {
        long now = getNowMills();
        long span = now - millis;
        // A time 5 min 59 s ago gives 359000 / 60000 = 5, so "5 min ago". Future times fail both
        // span checks.
        if (span >= 0 && span < MINUTE) return "just now";
        if (span >= 0 && span < HOUR) return span / MINUTE + " min ago";
        long today = startOfDay(now);
        // Any time since local midnight, later ones included, shows its clock time; the 24 hours
        // before midnight count as yesterday.
        if (millis >= today) return "today " + getHourAndMin(millis);
        if (millis >= today - DAY) return "yesterday " + getHourAndMin(millis);
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * Like getFriendlyTimeSpanByNow, without the time of day for older dates.
     */
    public static String getFriendlyTimeSpanByNowNotTime(long millis) {
        long now = getNowMills();
        long span = now - millis;
        if (span >= 0 && span < MINUTE) return "just now";
        if (span >= 0 && span < HOUR) return span / MINUTE + " min ago";
        long today = startOfDay(now);
        // Earlier today but more than an hour ago gives whole hours, so 3 h 40 min ago gives "3 h
        // ago". Future times fail this check and the next one, and fall through to the date.
        if (millis >= today && span >= 0) return span / HOUR + " h ago";
        if (millis >= today - DAY && millis < today) return "yesterday";
        return format("yyyy-MM-dd", millis);
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        // Calendar.MONTH is 0-based, so January, 0, becomes 1.
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * First millisecond of the month (month 1..12).
     */
    public static long getMonthStartTime(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear sets every time field to zero, so the result is local midnight of the 1st.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Last millisecond of the month (month 1..12).
     */
    public static long getMonthEndTime(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The 1-based month used as a 0-based index points to the 1st of the next month. Month 12
        // rolls over to January of the next year, and one millisecond earlier is the last moment
        // of the month asked for.
        calendar.set(year, month, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static String getDefaultActionBeginTime() {
        return "08:00";
    }

    public static String getDefaultActionEndTime() {
        return "22:00";
    }

    public static boolean isToday(Date date) {
        return startOfDay(date.getTime()) == startOfDay(getNowMills());
    }

    /**
     * Date of a time given in SECONDS, e.g. "2024-03-05".
     */
    public static String getDateByTime(long seconds) {
        // The multiplication by 1000L is done in long, so second counts beyond the int range still
        // convert.
        return format("yyyy-MM-dd", seconds * 1000L);
    }

    /**
     * 1..12, in the order of getMonthList().
     */
    public static List<Integer> getMonths() {
        return Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
    }

    /**
     * Month names of the default locale, January first.
     */
    public static List<String> getMonthList() {
        // getMonths returns 13 entries, the last one empty for the Gregorian calendar, so only the
        // first 12 are kept, in a list the caller may change.
        return new ArrayList<>(Arrays.asList(new DateFormatSymbols(Locale.getDefault()).getMonths()).subList(0, 12));
    }

    public static String getDateOfDay(Date date) {
        return format("yyyy-MM-dd", date.getTime());
    }

    public static String getDateString(long millis) {
        return format("yyyy-MM-dd", millis);
    }
}
