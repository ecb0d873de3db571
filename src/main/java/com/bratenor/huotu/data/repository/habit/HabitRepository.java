package com.bratenor.huotu.data.repository.habit;

import com.bratenor.huotu.App;
import com.bratenor.huotu.model.CustomDate;
import com.bratenor.huotu.model.TimePickerEntity;
import com.bratenor.huotu.model.WeekStatus;
import com.bratenor.huotu.utils.CalendarManager;
import com.bratenor.huotu.utils.TimeUtils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Habit data kept on the device: the date picker options and the habit's calendar events.
 */
public class HabitRepository {
    private static final HabitRepository INSTANCE = new HabitRepository();

    private TimePickerEntity timePickerData;

    private HabitRepository() {
    }

    public static HabitRepository getInstance() {
        return INSTANCE;
    }

    public Single<TimePickerEntity> getTimePickerData(boolean refresh) {
        return Single.fromCallable(() -> obtainTimePickerData(refresh));
    }

    public Single<TimePickerEntity> getStartTimeData(boolean refresh) {
        return Single.fromCallable(() -> obtainTimePickerData(refresh));
    }

    public Single<TimePickerEntity> getEndTimeData() {
        return Single.fromCallable(() -> obtainTimePickerData(false));
    }

    /**
     * Adds the habit's reminders to the device calendar, off the main thread.
     */
    public void addCalendarEvents(String title, String desc, Date begin, Date end,
                                  List<WeekStatus> week, String remindTimes, long habitId) {
        Schedulers.io().scheduleDirect(() -> CalendarManager.addEvents(App.appContext,
                title, desc, begin, end, week, remindTimes, habitId));
    }

    /**
     * The cached options (built again on refresh), as a copy whose month lists the caller may swap.
     */
    private synchronized TimePickerEntity obtainTimePickerData(boolean refresh) {
        if (refresh || timePickerData == null) {
            timePickerData = buildTimePickerData();
        }
        TimePickerEntity data = timePickerData;
        TimePickerEntity copy = new TimePickerEntity();
        copy.startYear = data.startYear;
        copy.startMonths = data.startMonths;
        copy.startDays = data.startDays;
        copy.endYear = data.endYear;
        copy.endMonths = data.endMonths;
        copy.endDays = data.endDays;
        copy.firstMonthBak = data.firstMonthBak;
        copy.secondMonthBak = data.secondMonthBak;
        copy.endYearIndex = data.endYearIndex;
        copy.endMonthIndex = data.endMonthIndex;
        copy.endDayIndex = data.endDayIndex;
        return copy;
    }

    /**
     * Years: this one and the next. Months: names from this month to December for the first year,
     * all twelve for the second. Days: every day from today to the end of next year. The default
     * end day is one month after today, minus one day.
     */
    private TimePickerEntity buildTimePickerData() {
        List<String> monthNames = TimeUtils.getMonthList();
        Calendar day = Calendar.getInstance();
        int year = day.get(Calendar.YEAR);
        int month = day.get(Calendar.MONTH) + 1;

        List<String> years = new ArrayList<>(Arrays.asList(String.valueOf(year), String.valueOf(year + 1)));
        List<String> firstMonths = new ArrayList<>(monthNames.subList(month - 1, monthNames.size()));
        List<String> secondMonths = new ArrayList<>(monthNames);

        Calendar defaultEnd = Calendar.getInstance();
        defaultEnd.add(Calendar.MONTH, 1);
        defaultEnd.add(Calendar.DAY_OF_MONTH, -1);

        List<CustomDate> days = new ArrayList<>(750);
        int endDayIndex = 0;
        while (day.get(Calendar.YEAR) <= year + 1) {
            CustomDate date = new CustomDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH));
            if (date.year == defaultEnd.get(Calendar.YEAR)
                    && date.month == defaultEnd.get(Calendar.MONTH) + 1
                    && date.day == defaultEnd.get(Calendar.DAY_OF_MONTH)) {
                endDayIndex = days.size();
            }
            days.add(date);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        TimePickerEntity data = new TimePickerEntity();
        data.startYear = years;
        data.endYear = years;
        data.startDays = days;
        data.endDays = days;
        data.firstMonthBak = firstMonths;
        data.secondMonthBak = secondMonths;
        data.startMonths = firstMonths;
        CustomDate end = days.get(endDayIndex);
        data.endDayIndex = endDayIndex;
        data.endYearIndex = years.indexOf(String.valueOf(end.year));
        data.endMonths = data.endYearIndex == 1 ? secondMonths : firstMonths;
        data.endMonthIndex = data.endMonths.indexOf(monthNames.get(end.month - 1));
        return data;
    }
}
