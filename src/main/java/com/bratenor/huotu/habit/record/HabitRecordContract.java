/*
 * Declares the two sides of a habit's record page: the presenter loads a habit's detail and its
 * calendar marks and deletes the habit, and answers only through the view's three callbacks.
 */
package com.bratenor.huotu.habit.record;

import android.app.Activity;

import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.view.calendar.CalendarEntity;

import java.util.Map;

public interface HabitRecordContract {

    interface HabitRecordView extends Contracts.BaseView {
        void onHabitLoaded(HabitDetailEntity detail);

        void onHabitDeleted();

        /**
         * schemeMap is keyed by day; curMonthStartTime is the start of the month it covers.
         */
        void onCalendarSchemeLoaded(Map<String, CalendarEntity> schemeMap, long curMonthStartTime);
    }

    interface HabitRecordPresenter extends Contracts.Presenter<HabitRecordView> {
        void loadHabitDetail(long habitId);

        /**
         * monthStart and monthEnd bound one month in milliseconds; reload set to true fetches
         * again even when that month was loaded before.
         */
        void loadCalendarData(long habitId, long monthStart, long monthEnd, boolean reload);

        void deleteHabit(Activity activity, String whiteIcon, String highColor, long habitId);
    }
}
