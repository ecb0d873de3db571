/*
 * Drives the add-habit flow end to end against the stub server. A template list opens the form,
 * the form is saved, and the app goes back to MainActivity. The tests then check the JSON the
 * server stored, the calendar inserts, and the validation toasts. Most tests first wait in ready
 * for the form's date lists and its time pickers, which are built 600 ms after opening. The save
 * helper taps Save, waits for MainActivity and reads back the newest habit with the form's title.
 * The tap helper re-enables ButterKnife's static debounce flag before each click.
 */
package com.bratenor.huotu.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bratenor.huotu.AppTestBase;
import com.bratenor.huotu.R;
import com.bratenor.huotu.add.mould.AddHabitMouldActivity;
import com.bratenor.huotu.add.write.AddHabitWriteActivity;
import com.bratenor.huotu.add.write.ReminderAdapter;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.router.RouterCenter;
import com.bratenor.huotu.habit.record.HabitRecordActivity;
import com.bratenor.huotu.main.MainActivity;
import com.bratenor.huotu.model.AddHabitEntity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.event.AddHabit;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import butterknife.internal.DebouncingOnClickListener;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.Habits;

public class AddHabitTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counted by onHabitAdded, but only in tests that register this instance with EventBus.
     */
    private int habitsAdded;

    @Subscribe
    public void onHabitAdded(AddHabit event) {
        habitsAdded++;
    }

    @Test
    public void aTemplateOpensTheFormFilledInAndCustomAnEmptyOne() throws Exception {
        AddHabitMouldActivity mould = Robolectric.buildActivity(AddHabitMouldActivity.class).setup().get();
        // Template 0 fills the form as "Drink water" and is saved with tid 1 and reminders at
        // 09:00 and 15:00.
        AddHabitWriteActivity form = tapTemplate(mould, 0);
        assertEquals("Drink water", text(form, R.id.input_title));
        assertEquals("08:00 - 22:00", text(form, R.id.action_time));
        JsonObject habit = save(form);
        assertEquals(1, habit.get("tid").getAsInt());
        assertEquals("[\"09:00\",\"15:00\"]", habit.getAsJsonObject("content").get("remindTime").toString());

        // The custom button opens the same form with an empty title.
        mould.findViewById(R.id.add_custom).performClick();
        assertEquals("", text(start(nextStarted(mould)), R.id.input_title));
    }

    @Test
    public void saveSendsTheHabitWritesOneCalendarEventPerReminderAndOpensMain() throws Exception {
        // AppTestBase clears the default bus before each test, so only this test's events are
        // counted.
        EventBus.getDefault().register(this);
        ShadowContentResolver calendar = shadowOf(app.getContentResolver());
        // Without this cursor no writable calendar is found.
        calendar.setCursor(CalendarContract.Calendars.CONTENT_URI, new OneCalendar());
        AddHabitWriteActivity form = openForm();
        fill(form);
        // every day starts checked: leave Sunday and Wednesday
        for (int day : new int[]{1, 2, 4, 5, 6}) {
            clickItem(form.findViewById(R.id.week_list), day);
        }
        // the add cell after the one default reminder
        clickItem(form.findViewById(R.id.reminder_list), 1);
        // Reminders become the default 08:00 followed by the new 21:30.
        pick(21, 30);
        JsonObject habit = save(form);
        assertEquals("0,3", habit.get("week").getAsString());
        assertEquals("[\"08:00\",\"21:30\"]", habit.getAsJsonObject("content").get("remindTime").toString());
        assertEquals(LocalDate.now(), Habits.begin(habit));
        // With no dates chosen, the range runs from today through one month later minus a day.
        assertEquals(LocalDate.now().plusMonths(1).minusDays(1), Habits.end(habit));
        // The AddHabit event must arrive exactly once.
        waitUntil(() -> habitsAdded == 1);

        // Calendar writes finish after the save, so the test waits until both reminders have their
        // own event.
        waitUntil(() -> events(calendar).size() == 2);
        List<String> times = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement event : events(calendar)) {
            ContentValues values = event.getContentValues();
            assertEquals("Run", values.getAsString(CalendarContract.Events.TITLE));
            // Week "0,3" becomes BYDAY=SU,WE in the recurrence.
            assertTrue(values.getAsString(CalendarContract.Events.RRULE).startsWith("FREQ=WEEKLY;BYDAY=SU,WE;UNTIL="));
            // DTSTART is today at the reminder's time, read in the local zone.
            LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochMilli(values.getAsLong(CalendarContract.Events.DTSTART)), ZoneId.systemDefault());
            assertEquals(LocalDate.now(), start.toLocalDate());
            times.add(start.toLocalTime().toString());
        }
        assertEquals(Arrays.asList("08:00", "21:30"), times);
    }

    @Test
    public void editOpensTheHabitFilledInAndUpdatesItAndAnEndedHabitIsReadOnly() throws Exception {
        // With calendar writing off, the save must insert nothing, as checked below.
        prefs().put("IS_WRITE_CALENDAR", false);
        prefs().put("IS_SHOWED_RECORD_GUIDE", true);
        LocalDate today = LocalDate.now();
        // A live habit that runs ten days, from today through today plus nine.
        HabitDetailEntity detail = addHabit(today, today.plusDays(9));
        AddHabitWriteActivity form = ready(edit(detail));
        assertEquals(app.getString(R.string.title_edit_goal), text(form, R.id.title_text));
        assertEquals("Read", text(form, R.id.input_title));
        assertEquals("07:00 - 07:30", text(form, R.id.action_time));
        assertEquals(today.plusDays(9).toString(), text(form, R.id.end_date));
        ((EditText) form.findViewById(R.id.input_title)).setText("Read more");
        JsonObject habit = save(form);
        // The same id means the edit updated the stored habit rather than adding one.
        assertEquals(detail.id, habit.get("id").getAsLong());
        assertEquals("Read more", habit.getAsJsonObject("content").get("title").getAsString());
        // Week and sound were left untouched on the form, and they keep the server's values.
        assertEquals("1,2", habit.get("week").getAsString());
        assertEquals("push_sound_1.mp3", habit.getAsJsonObject("content").get("sound").getAsString());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());

        // Both dates lie in the past, and the server reports the habit as status 1.
        HabitDetailEntity ended = addHabit(today.minusDays(20), today.minusDays(10));
        assertEquals(1, ended.status);
        form = ready(edit(ended));
        // An ended habit's form has no Save action, and its start date refuses to open.
        assertEquals(View.GONE, form.findViewById(R.id.title_right_text).getVisibility());
        tap(form, R.id.start_date);
        assertToast(R.string.toast_goal_end);
    }

    @Test
    public void saveGoesBackToTheOneMainScreenClosingThePagesAboveIt() {
        AddHabitWriteActivity form = openForm();
        fill(form);
        shadowOf(app).clearNextStartedActivities(); // the calendar permission request
        submit(form);
        // Waits for any started activity, because the save's result arrives asynchronously.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = nextStarted(form);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Only these two flags are checked; any other flags may also be set.
        assertEquals(flags, main.getFlags() & flags);
    }

    @Test
    public void aRenamedTemplateHabitKeepsItsTopicColoursAndIconWhenAddedAndEdited() throws Exception {
        prefs().put("IS_SHOWED_RECORD_GUIDE", true);
        // Template 2 fills the form as "Read" and is saved with tid 3.
        AddHabitWriteActivity form = tapTemplate(Robolectric.buildActivity(AddHabitMouldActivity.class).setup().get(), 2);
        assertEquals("Read", text(form, R.id.input_title));
        ((EditText) form.findViewById(R.id.input_title)).setText("Read poetry");
        JsonObject habit = save(form);
        assertEquals(3, habit.get("tid").getAsInt());
        assertEquals("#F57C00", habit.getAsJsonObject("content").get("highColor").getAsString());

        // Reloads the stored habit through a blocking API call and opens it for editing.
        form = ready(edit(HttpManager.getInstance().getApiService().getHabitDetail(habit.get("id").getAsLong()).blockingFirst().data));
        ((EditText) form.findViewById(R.id.input_title)).setText("Read poems");
        habit = save(form);
        assertEquals("Read poems", habit.getAsJsonObject("content").get("title").getAsString());
        // The rename keeps the template's topic id and both colours.
        assertEquals(3, habit.get("tid").getAsInt());
        assertEquals("#F57C00", habit.getAsJsonObject("content").get("highColor").getAsString());
        assertEquals("#FFB74D", habit.getAsJsonObject("content").get("lowColor").getAsString());
    }

    @Test
    public void theFormsBackIconShowsAndGoesBack() {
        // Opened without ready, since only the back icon is used.
        AddHabitWriteActivity form = Robolectric.buildActivity(AddHabitWriteActivity.class).setup().get();
        View back = form.findViewById(R.id.title_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void eachEmptyFieldShowsItsToastAndNothingIsSaved() {
        // The store's size before the test, compared at the end to prove nothing was added.
        int before = server().store().habits.all().size();
        AddHabitWriteActivity form = Robolectric.buildActivity(AddHabitWriteActivity.class).setup().get();
        RecyclerView week = form.findViewById(R.id.week_list);
        // Submitting before the adapter exists would skip the form's own setup.
        waitUntil(() -> week.getAdapter() != null);
        // The checks run in order: title, description, action time, week and reminders. Each
        // submit stops at the first one that fails.
        submit(form);
        assertToast(R.string.toast_add_habit_title_empty);
        ((EditText) form.findViewById(R.id.input_title)).setText("Run");
        submit(form);
        assertToast(R.string.toast_add_habit_desc_empty);
        ((EditText) form.findViewById(R.id.detail)).setText("Five km");
        // every day starts checked; the action time is set once the pickers are built (600 ms on)
        submit(form);
        assertToast(R.string.toast_add_habit_action_time_empty);
        // All seven days start checked, so seven clicks leave the week empty.
        for (int day = 0; day < 7; day++) {
            clickItem(week, day);
        }
        submit(form);
        assertToast(R.string.toast_add_habit_week_empty);
        // Checking Sunday again fills the week, and the 600 ms then set the action time.
        clickItem(week, 0);
        advance(600);
        // Tapping the one default reminder leaves none, which brings up the reminder toast.
        clickItem(form.findViewById(R.id.reminder_list), 0);
        submit(form);
        assertToast(R.string.toast_add_habit_remind_empty);
        // Gives any stray request time to reach the server before the count is compared.
        advance(1000);
        assertEquals(before, server().store().habits.all().size());
    }

    @Test
    public void aReminderCanBeAddedBeforeThePickersAreBuilt() {
        AddHabitWriteActivity form = Robolectric.buildActivity(AddHabitWriteActivity.class).setup().get();
        RecyclerView reminders = form.findViewById(R.id.reminder_list);
        clickItem(reminders, 1); // within the 600 ms
        pick(21, 30);
        // The added time follows the default, in order.
        assertEquals(Arrays.asList("08:00", "21:30"), ((ReminderAdapter) reminders.getAdapter()).getTimes());
    }

    @Test
    public void theActionTimeMustEndAfterItBegins() {
        AddHabitWriteActivity form = openForm();
        tap(form, R.id.action_time);
        // An end of 09:59 before a begin of 10:00 is rejected, and the shown range stays as it
        // was.
        pick(10, 0, 9, 59);
        assertToast(R.string.toast_add_habit_action_time_err);
        assertEquals("08:00 - 22:00", text(form, R.id.action_time));
        tap(form, R.id.action_time);
        // An end just one minute after the begin is accepted.
        pick(9, 30, 9, 31);
        assertEquals("09:30 - 09:31", text(form, R.id.action_time));
    }

    @Test
    public void theEndDateFollowsTheChosenStartDate() {
        AddHabitWriteActivity form = openForm();
        fill(form);
        tap(form, R.id.start_date);
        NumberPicker day = wheels().get(2);
        // as a user's scroll does, telling the picker's change listener
        ReflectionHelpers.callInstanceMethod(day, "setValueInternal",
                ClassParameter.from(int.class, 40), ClassParameter.from(boolean.class, true));
        clickOk();
        tap(form, R.id.end_date);
        clickOk();
        JsonObject habit = save(form);
        LocalDate start = LocalDate.now().plusDays(40);
        assertEquals(start, Habits.begin(habit));
        // The end date moved to the new start plus one month minus a day.
        assertEquals(start.plusMonths(1).minusDays(1), Habits.end(habit));
    }

    /**
     * Robolectric has no calendar provider: inserts are only recorded. This answers the query for a
     * writable calendar with calendar 7, so the events go to CalendarContract.Events.
     */
    private static class OneCalendar extends BaseCursor {
        /**
         * Reports a row and answers every long column with 7, so the calendar id comes out as 7.
         */
        @Override public boolean moveToFirst() { return true; }

        @Override public long getLong(int column) { return 7; }

        @Override public void close() { }
    }

    private static List<ShadowContentResolver.InsertStatement> events(ShadowContentResolver resolver) {
        // Keeps only event inserts and drops any other URI the app writes to.
        return resolver.getInsertStatements().stream()
                .filter(s -> s.getUri().equals(CalendarContract.Events.CONTENT_URI)).collect(Collectors.toList());
    }

    private HabitDetailEntity addHabit(LocalDate begin, LocalDate end) {
        AddHabitEntity habit = new AddHabitEntity();
        habit.title = "Read";
        habit.desc = "Ten pages";
        habit.week = "1,2";
        habit.actionBeginTime = "07:00";
        habit.actionEndTime = "07:30";
        habit.remindTime = "07:00";
        habit.sound = "push_sound_1.mp3";
        // Begin and end are sent in seconds, so the milliseconds are divided by 1000.
        habit.beginTime = Habits.startMillis(begin) / 1000;
        habit.endTime = Habits.startMillis(end) / 1000;
        // Posts straight to the API and blocks on the reply, without going through the form.
        return HttpManager.getInstance().getApiService().addHabit(new Gson().toJson(habit)).blockingFirst().data;
    }

    /** The record page's edit button. */
    private AddHabitWriteActivity edit(HabitDetailEntity detail) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_DATA_HABIT_DETAIL", detail);
        RouterCenter.INSTANCE.pageRouter(app, HabitRecordActivity.class, bundle);
        // The router starts the record page from the application context, so it is read from the
        // application's shadow.
        HabitRecordActivity record = start(shadowOf(app).getNextStartedActivity());
        tap(record, R.id.edit);
        return start(nextStarted(record));
    }

    /** Taps the template at position in the list and returns the form it opens. */
    private static AddHabitWriteActivity tapTemplate(AddHabitMouldActivity mould, int position) throws Exception {
        RecyclerView list = mould.findViewById(R.id.template_list);
        // Waits until the list has laid out enough rows to hold the position.
        waitUntil(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        return ready(start(nextStarted(mould)));
    }

    private static AddHabitWriteActivity openForm() {
        return ready(Robolectric.buildActivity(AddHabitWriteActivity.class).setup().get());
    }

    /** Waits for the date lists and the pickers (built 600 ms after the page opens). */
    private static AddHabitWriteActivity ready(AddHabitWriteActivity form) {
        // A non-empty end date shows that the date lists have loaded.
        waitUntil(() -> !text(form, R.id.end_date).isEmpty());
        advance(600);
        return form;
    }

    private static void fill(AddHabitWriteActivity form) {
        ((EditText) form.findViewById(R.id.input_title)).setText("Run");
        ((EditText) form.findViewById(R.id.detail)).setText("Five km");
    }

    private static void submit(Activity form) {
        form.findViewById(R.id.title_right_text).performClick();
    }

    /** Taps Save, waits for the main screen to open and returns the habit the server then holds. */
    private static JsonObject save(AddHabitWriteActivity form) {
        // Read before submitting, because the saved habit is then looked up by this title.
        String title = text(form, R.id.input_title);
        submit(form);
        waitUntil(() -> {
            Intent next = nextStarted(form);
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        List<JsonObject> found = server().store().habits.find(
                h -> h.getAsJsonObject("content").get("title").getAsString().equals(title));
        // When a title repeats within a test, the last match is the newest save.
        return found.get(found.size() - 1);
    }

    /** Sets the wheels of the picker on screen and taps OK. */
    private static void pick(int... values) {
        List<NumberPicker> wheels = wheels();
        // Values go to the wheels in screen order: two for a single time, and four for a begin and
        // an end.
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        clickOk();
    }

    private static List<NumberPicker> wheels() {
        List<NumberPicker> wheels = new ArrayList<>();
        // Searches only the most recent dialog, which is the picker just opened.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        return wheels;
    }

    /** Taps the OK of the picker on screen. */
    private static void clickOk() {
        List<TextView> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, views);
        // get() fails the test when the dialog has no OK text.
        views.stream().filter(v -> v.getText().toString().equals("OK")).findFirst().get().performClick();
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Stops at a match, so the children of a matching view are not searched.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static void assertToast(int text) {
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks a view bound by ButterKnife. Its debounce flag is static and set back by a runnable
     * posted to the main looper, which a test that ends right after a click never runs.
     */
    private static void tap(Activity activity, int id) {
        // Sets the flag back before clicking, so a click the previous test left disabled still
        // goes through.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling binds the row only after layout, which waitUntil runs through the main looper.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Rows with a content view take the click there; other rows take it on the whole item.
        View content = item.findViewById(R.id.content);
        (content != null ? content : item).performClick();
    }
}
