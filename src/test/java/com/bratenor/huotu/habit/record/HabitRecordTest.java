/*
 * Checks the habit record page: totals, a month calendar of done, missed and upcoming marks, month
 * paging by arrows and swipes, re-signing a missed day, and the edit, mood-record and delete
 * actions. Each test stores a habit, and optionally its signs, in the stub server. It turns the
 * habit into the HabitDetailEntity the page receives and opens HabitRecordActivity from the
 * started intent. Calendar cells are hit by computing where CalendarView draws a day and
 * dispatching raw touch events. Toasts are checked by resetting ShadowToast before an action. Most
 * tests first set IS_SHOWED_RECORD_GUIDE so that the first-visit overlay is not shown.
 */
package com.bratenor.huotu.habit.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenor.huotu.AppTestBase;
import com.bratenor.huotu.R;
import com.bratenor.huotu.add.write.AddHabitWriteActivity;
import com.bratenor.huotu.base.router.RouterCenter;
import com.bratenor.huotu.home.handle.SignActivity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.MoodEntity;
import com.bratenor.huotu.model.event.AddServerCreateToCalendar;
import com.bratenor.huotu.model.event.DeleteHabit;
import com.bratenor.huotu.model.event.HabitUpdate;
import com.bratenor.huotu.model.event.MessageStatusChange;
import com.bratenor.huotu.model.event.SignStatusChange;
import com.bratenor.huotu.topic.record.my.MyRecordActivity;
import com.bratenor.huotu.utils.Utils;
import com.bratenor.huotu.view.calendar.CalendarEntity;
import com.bratenor.huotu.view.calendar.CalendarView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Habits;

public class HabitRecordTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the events received by the subscriber methods below, in arrival order. It fills only
     * while the test is registered with EventBus.
     */
    private final List<Object> posted = new ArrayList<>();
    /**
     * Day codes 0 to 6, each appearing once, so every day is active. Replacing one digit removes
     * that weekday.
     */
    private static final String EVERY_DAY = "0,1,2,3,4,5,6";

    @Subscribe
    public void on(DeleteHabit event) {
        posted.add(event);
    }

    @Subscribe
    public void on(AddServerCreateToCalendar event) {
        posted.add(event);
    }

    @Test
    public void showsTotalsAndAMonthCalendarOfMarks() throws Exception {
        prefs().put("IS_SHOWED_RECORD_GUIDE", true);
        LocalDate today = LocalDate.now();
        // The period starts on the first of last month and ends 30 days from today. The shown
        // month can therefore go back exactly one month.
        LocalDate first = today.minusMonths(1).withDayOfMonth(1);
        JsonObject habit = habit(first, today.plusDays(30), EVERY_DAY);
        HabitDetailEntity detail = detail(habit);
        // One sign on the second day, so every other past day counts as missed.
        sign(habit, first.plusDays(1));
        HabitRecordActivity activity = open(detail);
        TextView done = activity.findViewById(R.id.complete_value);
        // The done total arrives from a load, so the test waits for it.
        waitUntil(() -> done.getText().toString().equals("1 days"));
        // Example: if first is 1 Feb 2023 and today is 10 Mar, 37 days lie before today, made of
        // 36 missed and 1 done, shown as "37 / target". target counts first through today+30
        // inclusive, which is the days between first and today+31.
        long missed = ChronoUnit.DAYS.between(first, today) - 1;
        long target = ChronoUnit.DAYS.between(first, today.plusDays(31));
        assertEquals("Read", text(activity, R.id.title_content));
        assertEquals(missed + " days", text(activity, R.id.miss_value));
        assertEquals((missed + 1) + " / " + target + " days", text(activity, R.id.progress_value));

        // The page opens on today's month. One step left reaches first's month, and a further step
        // is refused with the no-last toast.
        click(activity, R.id.allow_left);
        assertEquals(monthText(activity, first), text(activity, R.id.date));
        assertToast(activity, R.string.toast_no_last, () -> click(activity, R.id.allow_left));
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        // Taps are retried until the marks have loaded and the signed day gives the done toast.
        waitUntil(() -> {
            tap(calendar, first.plusDays(1));
            return activity.getString(R.string.toast_calendar_done).equals(ShadowToast.getTextOfLatestToast());
        });
        // A repeat tap on the signed day is expected to show no toast.
        assertToast(activity, 0, () -> tap(calendar, first.plusDays(1)));
        // first was missed, so tapping it opens SignActivity to re-sign with dayType 2, unsigned,
        // at that day's start.
        tap(calendar, first);
        HabitDetailEntity resign = (HabitDetailEntity) nextStarted(activity)
                .getBundleExtra(SignActivity.class.getSimpleName()).getSerializable("EXTRA_DATA_HABIT_DETAIL");
        assertEquals(2, resign.dayType);
        assertFalse(resign.sign);
        assertEquals(Habits.startMillis(first), resign.datetimeHandle);

        // Back on today's month, today is still to come, so a tap on it only shows the will toast.
        click(activity, R.id.allow_right);
        assertEquals(monthText(activity, today), text(activity, R.id.date));
        assertToast(activity, R.string.toast_calendar_will, () -> tap(calendar, today));
    }

    @Test
    public void monthArrowsAndSwipesStopAtThePeriodsEnds() throws Exception {
        prefs().put("IS_SHOWED_RECORD_GUIDE", true);
        // A fixed past period from 15 Nov 2023 to 10 Feb 2024, so paging has ends in both
        // directions; month texts carry two spaces.
        HabitRecordActivity activity = open(detail(habit(LocalDate.of(2023, 11, 15), LocalDate.of(2024, 2, 10), EVERY_DAY)));
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        assertEquals("November  2023", text(activity, R.id.date));
        assertToast(activity, R.string.toast_no_last, () -> click(activity, R.id.allow_left));
        // A touch with positive dx swipes right, toward the previous month. At the first month it
        // is refused just like the left arrow.
        assertToast(activity, R.string.toast_no_last, () -> touch(calendar, 100, 300, 300));

        // A leftward swipe from x 500 moves one month forward.
        touch(calendar, 500, 300, -300);
        assertEquals("December  2023", text(activity, R.id.date));
        click(activity, R.id.allow_right);
        click(activity, R.id.allow_right);
        assertEquals("February  2024", text(activity, R.id.date));
        assertToast(activity, R.string.toast_no_next, () -> click(activity, R.id.allow_right));
        assertToast(activity, R.string.toast_no_next, () -> touch(calendar, 500, 300, -300));
        assertEquals("February  2024", text(activity, R.id.date));
        // Even at the last month, a rightward swipe still steps back one month.
        touch(calendar, 100, 300, 300);
        assertEquals("January  2024", text(activity, R.id.date));
    }

    @Test
    public void reSignOnlyOnAMissedDayOfAnActiveHabit() throws Exception {
        prefs().put("IS_SHOWED_RECORD_GUIDE", true);
        // A habit whose period has ended: 15 Nov is missed and 16 Nov is signed.
        JsonObject ended = habit(LocalDate.of(2023, 11, 15), LocalDate.of(2024, 2, 10), EVERY_DAY);
        sign(ended, LocalDate.of(2023, 11, 16));
        HabitRecordActivity activity = open(detail(ended));
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        waitUntil(() -> {
            tap(calendar, LocalDate.of(2023, 11, 16));
            return activity.getString(R.string.toast_calendar_done).equals(ShadowToast.getTextOfLatestToast());
        });
        // The missed 15 Nov of this ended habit gives no toast and starts nothing.
        assertToast(activity, 0, () -> tap(calendar, LocalDate.of(2023, 11, 15)));
        assertNull(nextStarted(activity));
    }

    @Test
    public void marksAreDoneMissedOrStillToComeOnTheHabitsActiveDays() {
        LocalDate today = LocalDate.now();
        // getValue runs from 1 (Monday) to 7 (Sunday), so % 7 maps Sunday to 0; a Sunday yesterday
        // gives 0. That digit becomes 9, which makes yesterday an inactive day.
        int skipped = today.minusDays(1).getDayOfWeek().getValue() % 7;
        JsonObject habit = habit(today.minusDays(3), today.plusDays(10), EVERY_DAY.replace(String.valueOf(skipped), "9"));
        sign(habit, today.minusDays(2));
        Map<String, String> marks = new HashMap<>();
        // The presenter is driven without an activity; the view stub keeps only each day's scheme
        // string.
        HabitRecordPresenterImpl presenter = new HabitRecordPresenterImpl();
        presenter.attachView(new HabitRecordContract.HabitRecordView() {
            public void onCalendarSchemeLoaded(Map<String, CalendarEntity> schemeMap, long curMonthStartTime) {
                schemeMap.forEach((day, mark) -> marks.put(day, mark.getScheme()));
            }

            public void onHabitLoaded(HabitDetailEntity detail) { }
            public void onHabitDeleted() { }
            public void showLoading(String content, boolean useDefaultHolder) { }
            public void setLoading(boolean isLoading) { }
            public void showDefaultLoading() { }
            public void hideLoading() { }
        });
        // The range runs from the start of today-4 to one millisecond before today+3 starts, so
        // today+3 is left out.
        presenter.loadCalendarData(habit.get("id").getAsLong(), Habits.startMillis(today.minusDays(4)),
                Habits.startMillis(today.plusDays(3)) - 1, true);
        waitUntil(() -> !marks.isEmpty());

        // today-4 lies before the period and today-1 is the removed weekday, so neither gets a
        // mark. today-3 is missed, today-2 is signed, and today to today+2 are still to come.
        Map<String, String> expected = new HashMap<>();
        expected.put(key(today.minusDays(3)), "miss");
        expected.put(key(today.minusDays(2)), "done");
        for (int i = 0; i < 3; i++) {
            expected.put(key(today.plusDays(i)), "will");
        }
        assertEquals(expected, marks);
    }

    @Test
    public void deletesEditsAndOpensTheMoodRecords() throws Exception {
        prefs().put("IS_SHOWED_RECORD_GUIDE", true);
        JsonObject habit = habit(LocalDate.now().minusDays(5), LocalDate.now().plusDays(5), EVERY_DAY);
        HabitRecordActivity activity = open(detail(habit));

        // Edit passes the habit detail together with the update flag.
        click(activity, R.id.edit);
        Bundle edit = nextStarted(activity).getBundleExtra(AddHabitWriteActivity.class.getSimpleName());
        assertTrue(edit.getBoolean("EXTRA_IS_UPDATE_HABIT"));
        assertEquals(habit.get("id").getAsLong(), ((HabitDetailEntity) edit.getSerializable("EXTRA_DATA_HABIT_DETAIL")).id);

        click(activity, R.id.mood_record);
        // The mood page gets the tid and title stored by habit().
        MoodEntity mood = (MoodEntity) nextStarted(activity)
                .getBundleExtra(MyRecordActivity.class.getSimpleName()).getSerializable("EXTRA_MOOD_ENTITY");
        assertEquals(3, mood.tid);
        assertEquals("Read", mood.title);

        // The test registers only around the delete, so posted holds just its DeleteHabit.
        EventBus.getDefault().register(this);
        click(activity, R.id.delete);
        // The dialog's first view is painted in the habit's highColor, #3D7BE0, at full alpha.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0xFF3D7BE0, ((GradientDrawable) dialog.getChildAt(0).getBackground()).getColor().getDefaultColor());
        // Cancel must leave the habit in the store.
        dialogButton(dialog, R.string.dialog_cancel).performClick();
        advance(500);
        assertNotNull(server().store().habits.get(habit.get("id").getAsLong()));
        click(activity, R.id.delete);
        // This time the dialog's content view itself is searched. The delete button is the last
        // view with that text.
        dialogButton((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.string.delete).performClick();
        // Deleting is asynchronous, so the test waits for the event and unregisters before the
        // checks.
        waitUntil(() -> !posted.isEmpty());
        EventBus.getDefault().unregister(this);
        assertEquals(habit.get("id").getAsLong(), ((DeleteHabit) posted.get(0)).habitId);
        assertNull(server().store().habits.get(habit.get("id").getAsLong()));
        assertEquals(activity.getString(R.string.toast_delete_habit_success), ShadowToast.getTextOfLatestToast());
        // The page finishes after a delay, so 500 ms pass before the check.
        advance(500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordGuideOnFirstVisitThenAsksForTheCalendar() throws Exception {
        // Calendar read and write are granted before the page opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        JsonObject habit = habit(LocalDate.now().minusDays(5), LocalDate.now().plusDays(5), EVERY_DAY);
        HabitRecordActivity activity = open(detail(habit));
        // IS_SHOWED_RECORD_GUIDE is not set here, so the guide overlay shows on open.
        assertTrue(activity.findViewById(R.id.radius_view).isShown());

        EventBus.getDefault().register(this);
        // Back while the guide shows removes the overlay instead of finishing, and posts
        // AddServerCreateToCalendar.
        activity.onBackPressed();
        EventBus.getDefault().unregister(this);
        assertNull(activity.findViewById(R.id.radius_view));
        assertFalse(activity.isFinishing());
        assertTrue(posted.get(0) instanceof AddServerCreateToCalendar);
        assertTrue(prefs().get("IS_SHOWED_RECORD_GUIDE", false));
        // A second open finds the stored flag and shows no overlay.
        assertNull(open(detail(habit)).findViewById(R.id.radius_view));
    }

    @Test
    public void signHabitAndMessageChangesReloadTheHabit() throws Exception {
        prefs().put("IS_SHOWED_RECORD_GUIDE", true);
        LocalDate today = LocalDate.now();
        JsonObject habit = habit(today.minusDays(5), today.plusDays(5), EVERY_DAY);
        HabitRecordActivity activity = open(detail(habit));
        CalendarView calendar = activity.findViewById(R.id.calendarView);
        // Today is active and unsigned, so once the marks load, its tap shows the will toast.
        waitUntil(() -> {
            tap(calendar, today);
            return activity.getString(R.string.toast_calendar_will).equals(ShadowToast.getTextOfLatestToast());
        });

        // Round i stores today-i's sign and then posts event i. The done total must reach i+1, for
        // example "3 days" after the third event.
        Object[] events = {new SignStatusChange(true), new HabitUpdate(), new MessageStatusChange()};
        for (int i = 0; i < events.length; i++) {
            sign(habit, today.minusDays(i));
            EventBus.getDefault().post(events[i]);
            String done = (i + 1) + " days";
            waitUntil(() -> text(activity, R.id.complete_value).equals(done));
        }
        // Today was signed in the first round, so after the reloads its tap shows the done toast.
        waitUntil(() -> {
            tap(calendar, today);
            return activity.getString(R.string.toast_calendar_done).equals(ShadowToast.getTextOfLatestToast());
        });
    }

    private JsonObject habit(LocalDate begin, LocalDate end, String week) {
        // Builds a stub-server habit for this device's user. The begin and end times are stored in
        // seconds, taken from day starts in milliseconds.
        JsonObject habit = new JsonObject();
        habit.addProperty("userId", server().store().userForDevice(Utils.getDeviceId(app)).id);
        habit.addProperty("tid", 3);
        habit.addProperty("beginTime", Habits.startMillis(begin) / 1000);
        habit.addProperty("endTime", Habits.startMillis(end) / 1000);
        habit.addProperty("week", week);
        JsonObject content = new JsonObject();
        content.addProperty("title", "Read");
        content.addProperty("highColor", "#3D7BE0");
        content.add("remindTime", new JsonArray());
        habit.add("content", content);
        // insert returns the stored row, which carries the id the other helpers read.
        return server().store().habits.insert(habit);
    }

    private void sign(JsonObject habit, LocalDate day) {
        JsonObject sign = new JsonObject();
        sign.add("habitId", habit.get("id"));
        sign.add("userId", habit.get("userId"));
        // A sign holds both the ISO day and that day's start in milliseconds.
        sign.addProperty("day", day.toString());
        sign.addProperty("time", Habits.startMillis(day));
        server().store().signs.insert(sign);
    }

    private HabitDetailEntity detail(JsonObject habit) {
        // Habits.detail builds the detail JSON as of today, and Gson maps it onto the entity the
        // page receives.
        return new Gson().fromJson(Habits.detail(server().store(), habit, LocalDate.now()), HabitDetailEntity.class);
    }

    /** Opens the record page the way SignActivity's record button does. */
    private HabitRecordActivity open(HabitDetailEntity detail) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA_HABIT_DETAIL", detail);
        // The router only starts the intent. start() builds the activity from it, and the 100 ms
        // advance lets its first loads run.
        RouterCenter.INSTANCE.pageRouter(app, HabitRecordActivity.class, bundle);
        HabitRecordActivity activity = start(shadowOf(app).getNextStartedActivity());
        advance(100);
        return activity;
    }

    /** The last view in group that shows the text res (buttons come after the message). */
    private static View dialogButton(ViewGroup group, int res) {
        ArrayList<View> found = new ArrayList<>();
        group.findViewsWithText(found, group.getContext().getString(res), View.FIND_VIEWS_WITH_TEXT);
        // Throws if no view in the group shows the text.
        return found.get(found.size() - 1);
    }

    private static String key(LocalDate day) {
        // Gives yyyyMMdd, the form of the scheme map's keys, e.g. 20231115.
        return day.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String monthText(Activity activity, LocalDate day) {
        // Month name from resources, two spaces, then the year, e.g. "November  2023".
        return activity.getResources().getStringArray(R.array.month_string_array)[day.getMonthValue() - 1] + "  " + day.getYear();
    }

    private static void click(Activity activity, int id) {
        // Lets 400 ms pass before each click, so that loads and delayed UI from the previous step
        // finish.
        advance(400);
        activity.findViewById(id).performClick();
    }

    /** Checks that action shows the toast res (0: none). */
    private static void assertToast(Activity activity, int res, Runnable action) {
        ShadowToast.reset();
        action.run();
        // With res 0 no toast may show at all, since the reset cleared the last one.
        assertEquals(res == 0 ? null : activity.getString(res), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the cell of day (in the month shown) where CalendarView draws it. */
    private static void tap(CalendarView calendar, LocalDate day) {
        float density = calendar.getResources().getDisplayMetrics().density;
        // The grid starts on Sunday: the first's weekday % 7 is its column, so index counts cells
        // from the grid's first cell. Example: a month starting on Wednesday (3) puts day 10 at
        // index 12, which is column 5 of row 1.
        int index = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // Rows are taken as 44 dp below a 32 dp header, and the cell's middle is hit. For index 12
        // that gives x = width/7 * 5.5 and y = density * (32 + 44 * 1.5), which is 98 dp.
        touch(calendar, calendar.getWidth() / 7f * (index % 7 + 0.5f), density * (32 + 44 * (index / 7 + 0.5f)), 0);
    }

    /** A touch at (x, y) that moves dx to the side: a tap when dx is 0, else a swipe. */
    private static void touch(View view, float x, float y, float dx) {
        // Lets 400 ms pass before the gesture, as click does.
        advance(400);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The halfway move makes the gesture a drag, while a down and an up at the same point form
        // a tap. The up lands at x + dx, so a negative dx swipes left.
        if (dx != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
