/*
 * Writes habit reminders into the device calendar through the CalendarContract provider and
 * removes them again. addEvents picks a writable calendar, creating a local one named by
 * ACCOUNT_NAME when none exists, builds one recurrence rule and inserts an event plus an alert
 * reminder for each reminder time. deleteAll finds the app's events by the marker text in the
 * description and by its own calendar's id. Errors are logged through L and caught, so callers
 * never see an exception. Without calendar permission the provider throws and the work is skipped.
 */
package com.bratenor.huotu.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.bratenor.huotu.model.WeekStatus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The habits' reminders in the device calendar (CalendarContract). Every event the app adds has
 * MARKER in its description, so deleteAll can find them again.
 */
public class CalendarManager {
    private static final String TAG = "CalendarManager";
    private static final String ACCOUNT_NAME = "Habits";
    private static final String MARKER = "#habits-app";
    /**
     * Indexed by WeekStatus.index, Sunday first: index 0 gives SU and index 6 gives SA; buildRule
     * skips indexes outside 0 to 6.
     */
    private static final String[] BY_DAY = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    /**
     * One weekly event per reminder time ("HH:mm", comma separated) on the checked days, from
     * begin to the end of the day of end, each with an alert at its start.
     */
    public static void addEvents(Context context, String title, String desc, Date begin, Date end,
                                 List<WeekStatus> week, String remindTimes, long habitId) {
        if (context == null || TextUtils.isEmpty(remindTimes) || begin == null || end == null) {
            return;
        }
        try {
            ContentResolver resolver = context.getContentResolver();
            long calendarId = obtainCalendarId(resolver);
            if (calendarId < 0) {
                L.e(TAG, "no writable calendar");
                return;
            }
            // One rule serves every reminder time, since all share the same days and end.
            String rule = buildRule(week, end);
            for (String time : remindTimes.split(",")) {
                // Each entry must be hours and minutes joined by a colon: "08:30" sets the start
                // to 08:30:00.000 on begin's day. An entry without a colon or with non-digits
                // throws, the catch below logs it and the remaining times are skipped, while
                // events already inserted for earlier times stay.
                String[] hm = time.trim().split(":");
                Calendar start = Calendar.getInstance();
                start.setTime(begin);
                start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                start.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                start.set(Calendar.SECOND, 0);
                start.set(Calendar.MILLISECOND, 0);

                ContentValues event = new ContentValues();
                event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                event.put(CalendarContract.Events.TITLE, title);
                // The marker and habit id go on a new line after desc; deleteAll searches for this
                // text.
                event.put(CalendarContract.Events.DESCRIPTION, desc + "\n" + MARKER + ":" + habitId);
                event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
                // A recurring event takes a duration instead of an end time; PT10M makes each
                // occurrence ten minutes long.
                event.put(CalendarContract.Events.DURATION, "PT10M");
                event.put(CalendarContract.Events.RRULE, rule);
                // The device's zone keeps each occurrence at the same local clock time.
                event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                event.put(CalendarContract.Events.HAS_ALARM, 1);
                Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
                if (eventUri == null) {
                    L.e(TAG, "event not added: " + time);
                    // A failed insert skips only this time's reminder; the loop goes on with the
                    // next time.
                    continue;
                }

                ContentValues reminder = new ContentValues();
                reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
                // Zero minutes puts the alert at the event's start.
                reminder.put(CalendarContract.Reminders.MINUTES, 0);
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
        } catch (Exception e) {
            L.e(TAG, "add events: " + e);
        }
    }

    /**
     * Deletes the events the app added: those with its marker and those in its own calendar.
     */
    public static void deleteAll(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            int count = resolver.delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.DESCRIPTION + " LIKE ?", new String[]{"%" + MARKER + "%"});
            long ownId = findOwnCalendar(resolver);
            if (ownId >= 0) {
                // Every event in the app's own calendar is removed too, marked or not; events
                // already deleted by the first pass are not counted twice.
                count += resolver.delete(CalendarContract.Events.CONTENT_URI,
                        CalendarContract.Events.CALENDAR_ID + " = ?", new String[]{String.valueOf(ownId)});
            }
            L.d(TAG, "deleted events: " + count);
        } catch (Exception e) {
            L.e(TAG, "delete events: " + e);
        }
    }

    /** FREQ=WEEKLY;BYDAY=..;UNTIL=<end of the end day, UTC>, or daily with no day checked. */
    private static String buildRule(List<WeekStatus> week, Date end) {
        Calendar until = Calendar.getInstance();
        until.setTime(end);
        // Moving UNTIL to the last second of the end day keeps an occurrence that falls on that
        // day; in a UTC+8 zone, 23:59:59 local is written as 15:59:59Z.
        until.set(Calendar.HOUR_OF_DAY, 23);
        until.set(Calendar.MINUTE, 59);
        until.set(Calendar.SECOND, 59);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String untilText = format.format(until.getTime());

        StringBuilder days = new StringBuilder();
        if (week != null) {
            for (WeekStatus status : week) {
                if (status.index >= 0 && status.index < BY_DAY.length) {
                    if (days.length() > 0) {
                        days.append(",");
                    }
                    days.append(BY_DAY[status.index]);
                }
            }
        }
        // With a null week or no valid index the event repeats daily; indexes 1 and 3 give
        // FREQ=WEEKLY;BYDAY=MO,WE;UNTIL=… instead.
        if (days.length() == 0) {
            return "FREQ=DAILY;UNTIL=" + untilText;
        }
        return "FREQ=WEEKLY;BYDAY=" + days + ";UNTIL=" + untilText;
    }

    /** The first writable calendar; the app's own local one is created when there is none. */
    private static long obtainCalendarId(ContentResolver resolver) {
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null)) {
            // Contributor access or higher is needed to add events; the first row wins, in
            // whatever order the provider returns.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        // Also reached when the query returns null; the result is -1 when creating fails too.
        return createOwnCalendar(resolver);
    }

    private static long findOwnCalendar(ContentResolver resolver) {
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }

    private static long createOwnCalendar(ContentResolver resolver) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.rgb(0x4C, 0xAF, 0x50));
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
