/*
 * Builds and submits a habit form covering title, description, weekdays, an action time window,
 * reminder times, a reminder sound, and start and end dates. It works in both add mode and update
 * mode. initPage reads an optional HabitDetailEntity from the intent bundle or saved state and
 * creates the AddHabitEntity. It then fills the form, loads the weekday list on a new thread, and
 * schedules initAll to build every picker. Each picker callback writes its choice into
 * habitEntity, and submitHabit validates that object and hands it to the presenter. Both date
 * pickers share timePickerData, which HabitRepository loads asynchronously, and swap its month
 * lists as the year wheel moves. When onHabitSaved is called, the activity may write calendar
 * events, posts refresh events, notifies the widget and returns to MainActivity.
 */
package com.bratenor.huotu.add.write;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jaeger.library.StatusBarUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bratenor.huotu.R;
import com.bratenor.huotu.add.write.contract.HabitWritePresenter;
import com.bratenor.huotu.add.write.contract.HabitWriteView;
import com.bratenor.huotu.data.repository.habit.HabitRepository;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.GlobalConfig;
import com.bratenor.huotu.base.TitleBarBuilder;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.rx.ResultObserver;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.main.MainActivity;
import com.bratenor.huotu.model.AddHabitEntity;
import com.bratenor.huotu.model.CustomDate;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.SoundEntity;
import com.bratenor.huotu.model.TimePickerEntity;
import com.bratenor.huotu.model.WeekStatus;
import com.bratenor.huotu.model.event.RefreshHabit;
import com.bratenor.huotu.model.event.RefreshHome;
import com.bratenor.huotu.utils.ImageLoaderUtils;
import com.bratenor.huotu.utils.L;
import com.bratenor.huotu.utils.MediaManager;
import com.bratenor.huotu.utils.SharedPreferencesUtil;
import com.bratenor.huotu.utils.TimeUtils;
import com.bratenor.huotu.utils.Utils;
import com.bratenor.huotu.view.CustomLinearLayoutManager;
import com.bratenor.huotu.view.GradientCircle;
import com.bratenor.huotu.view.PickerBuilder;
import com.bratenor.huotu.view.PickerView;
import com.bratenor.huotu.view.listener.PickerListener;
import com.bratenor.huotu.widget.DefaultWidgetProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// An activity to
// 1. add a new habit
// 2. edit an existing habit
public class AddHabitWriteActivity extends BaseActivity implements HabitWriteView {
    /**
     * Message codes for SoundHandler. The sound picker's change listener sends
     * MSG_PLAY_MEDIA_HAPPY for option 0 and MSG_PLAY_MEDIA_HORN for any other option, each delayed
     * by 500 ms, so a sound previews while the user scrolls.
     */
    private static final int MSG_PLAY_MEDIA_HORN = 100;
    private static final int MSG_PLAY_MEDIA_HAPPY = 101;

    @BindView(R.id.icon_bg)
    GradientCircle mIconBg;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.input_title)
    EditText mTitle;
    @BindView(R.id.detail)
    EditText mDesc;
    @BindView(R.id.week_list)
    RecyclerView mWeekList;
    @BindView(R.id.reminder_list)
    RecyclerView mReminderList;
    @BindView(R.id.action_time)
    TextView mActionTime;
    @BindView(R.id.remind_sound)
    TextView mRemindSound;
    @BindView(R.id.start_date)
    TextView mTVStartDate;
    @BindView(R.id.end_date)
    TextView mTVEndDate;
    @BindView(R.id.weekly_tip)
    TextView mWeeklyTip;
    /**
     * weekAdapter is assigned only in onWeeksLoaded, after the background emission reaches the
     * main thread, so it is null for a short time after initPage. If save is tapped in that
     * window, getCheckedItems throws inside submitHabit's catch and nothing is submitted.
     */
    private WeekAdapter weekAdapter;
    private ReminderAdapter reminderAdapter;

    /**
     * Collects every choice made on the page: sound, begin and end times in seconds, action times,
     * week and reminder strings, title and description. submitHabit passes this same object to the
     * presenter, and onHabitSaved later reads it back for calendar events.
     */
    private AddHabitEntity habitEntity;
    /**
     * Set by whichever of loadStartTimeData or loadEndTimeData succeeds last. Both date pickers
     * read their year, month and day lists from it. The change listeners replace its startMonths
     * and endMonths with firstMonthBak or secondMonthBak as the year wheel changes, so the lists
     * are reset with setNPicker before each show.
     */
    private TimePickerEntity timePickerData;
    private PickerView actionTimePicker;
    private PickerView reminderPicker;
    /**
     * Wheel positions for the end picker, computed only by syncEndDateWithStart when a start date
     * is confirmed.
     */
    private int endYearIndex;
    private int endMonthIndex;
    /**
     * Position in soundList of the habit's stored sound in update mode. It stays 0 otherwise and
     * becomes the sound picker's initial selection.
     */
    private int remindSoundIndex;
    /**
     * The existing habit passed in, or null for a blank form. When isUpdate is true, save calls
     * updateHabit instead of addHabit. In that mode the date pickers are also blocked when this
     * detail is missing or its status is 1.
     */
    private HabitDetailEntity habitDetail;
    private boolean isUpdate;

    private OptionsPickerView startDatePicker;
    private OptionsPickerView endDatePicker;
    private OptionsPickerView soundPicker;
    /**
     * Wheel indexes seen at the previous change callback. The date listeners compare them with the
     * new indexes to tell whether the year, month or day wheel moved.
     */
    private int lastStartYearIndex = 0;
    private int lastStartMonthIndex = 0;
    private int lastEndYearIndex = 0;
    private int lastEndMonthIndex = 0;
    /**
     * Filled by initTimeOptions with unpadded strings "0".."23" and "0".."59", so a wheel index
     * equals its hour or minute value. For example, index 9 is "9", and zero padding is added only
     * when a time is formatted.
     */
    private List<String> hourList = new ArrayList<>(24);
    private List<String> minuteList = new ArrayList<>(60);
    /**
     * Created during activity construction on the main thread, so its no-argument Handler
     * constructor binds it to the main looper.
     */
    private SoundHandler soundHandler = new SoundHandler();
    /**
     * Filled with exactly two entries by initSounds. Index 0 is the happy sound and index 1 is the
     * horn, matching the message choice in the sound picker listener.
     */
    private List<SoundEntity> soundList = new ArrayList<>(2);

    @Override
    protected HabitWritePresenter createPresenter() {
        // submitHabit casts presenter back to HabitWritePresenter, which holds because this
        // returns an implementation of that interface.
        return new HabitWritePresenterImpl();
    }

    @Override
    protected TitleBarBuilder createTitleBarHelper(View view) {
        // The right-hand save text calls submitHabit. initPage later swaps in the edit title when
        // isUpdate is set, and fillFormFromDetail hides the save text for a habit whose status is
        // 1.
        return new TitleBarBuilder(view)
                .setRightText(R.string.save, this::onSaveClick)
                .setRightTextColor(Color.WHITE)
                .setTitle(R.string.title_add_goal)
                .setBackgroundColorRes(R.color.text_gray)
                .setTitleColor(Color.WHITE)
                .setBackIcon(R.mipmap.icon_back_white)
                .enableBack()
                .build();
    }

    private void onSaveClick(View v) {
        submitHabit();
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        try {
            // Tints the status bar with the same gray as the title bar background, with zero
            // alpha.
            int color = ContextCompat.getColor(getApplicationContext(), R.color.text_gray);
            StatusBarUtil.setColor(this, color, 0);

            // Saved state is read first, but the intent bundle is read afterwards. When the bundle
            // is present, its detail and update flag replace the restored ones.
            if (savedInstanceState != null) {
                habitDetail = (HabitDetailEntity) savedInstanceState.getSerializable("KEY_SAVE_HABIT_DETAIL");
                isUpdate = savedInstanceState.getBoolean("KEY_SAVE_IS_UPDATE");
            }
            Intent data = getIntent();
            if (data != null) {
                // The extras bundle is looked up under pageTag rather than read from the intent's
                // top-level extras.
                Bundle extras = data.getBundleExtra(pageTag);
                if (extras != null) {
                    habitDetail = (HabitDetailEntity) extras.getSerializable("EXTRA_DATA_HABIT_DETAIL");
                    isUpdate = extras.getBoolean("EXTRA_IS_UPDATE_HABIT");
                    if (isUpdate) {
                        titleBarHelper.setTitle(R.string.title_edit_goal);
                    }
                }
            }
            // isMould is true whenever a detail was passed, in both add and update mode.
            // habitEntity must exist before fillFormFromDetail, which writes the sound and dates
            // into it.
            habitEntity = new AddHabitEntity();
            habitEntity.isMould = habitDetail != null;
            fillFormFromDetail();
            // Starts the weekday list loading asynchronously; weekAdapter is set later on the main
            // thread.
            initWeekList();
            // All the pickers are rebuilt 600 ms after setup, and the reminder list is built then
            // only if setup did not build it. Until then, the sound, action-time, date and
            // add-reminder taps build their picker on demand, and the action times stay empty, so
            // submitting early shows the action-time toast.
            new Handler().postDelayed(this::initAll, 600);
            // The permission is requested once on entry. A denial is only logged; saving still
            // works, and onHabitSaved decides about calendar events from a preference instead.
            requestCalendarPermission();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the reminder list only if fillFormFromDetail did not manage to. It always rebuilds
     * all four pickers, replacing any that a tap built on demand. initActionTimePicker also resets
     * the action times each time it runs.
     */
    private void initAll() {
        try {
            if (reminderAdapter == null) {
                initReminderList();
            }
            initPickers();
            initActionTimePicker();
            initReminderPicker();
            initSoundPicker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void requestCalendarPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single Boolean for the combined request, true only when both
        // calendar permissions are granted.
        rxPermissions.request(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
                .subscribe(granted -> {
                    if (!granted) {
                        L.e("you must allow calendar permission");
                    }
                });
    }

    /**
     * Checks fields in order: title, description, weekdays, action time, reminders. The first
     * failure shows its toast and returns. Fields checked before the failure may already be
     * written into habitEntity, and presenter receives the entity only when every check passes.
     */
    private void submitHabit() {
        try {
            String title = mTitle.getText().toString().trim();
            String desc = mDesc.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastUtils.show(R.string.toast_add_habit_title_empty);
                return;
            }

            if (TextUtils.isEmpty(desc)) {
                ToastUtils.show(R.string.toast_add_habit_desc_empty);
                return;
            }

            List<WeekStatus> week = weekAdapter.getCheckedItems();
            if (week == null || week.isEmpty()) {
                ToastUtils.show(R.string.toast_add_habit_week_empty);
                return;
            }

            // Joins the checked weekday indexes with commas and drops the trailing one. For
            // example, Sunday and Tuesday checked give "0,2,", which becomes "0,2". The earlier
            // empty check guarantees at least one character to drop.
            StringBuilder weekData = new StringBuilder();
            for (WeekStatus weekStatus : week) {
                weekData.append(weekStatus.index).append(",");
            }
            habitEntity.week = weekData.substring(0, weekData.length() - 1);
            habitEntity.weekStatusList = week;
            // Action times are written only by initActionTimePicker or a confirmed action-time
            // pick.
            if (TextUtils.isEmpty(habitEntity.actionBeginTime) || TextUtils.isEmpty(habitEntity.actionEndTime)) {
                ToastUtils.show(R.string.toast_add_habit_action_time_empty);
                return;
            }

            // reminderAdapter is built in fillFormFromDetail. If that failed, it stays null until
            // initAll, and this call throws inside the catch.
            List<String> remindTime = reminderAdapter.getTimes();
            if (remindTime.isEmpty()) {
                ToastUtils.show(R.string.toast_add_habit_remind_empty);
                return;
            }

            // For example, reminder times "08:00" and "21:30" become "08:00,21:30".
            StringBuilder times = new StringBuilder();
            for (String time : remindTime) {
                times.append(time).append(",");
            }
            habitEntity.remindTime = times.substring(0, times.length() - 1);
            habitEntity.title = title;
            habitEntity.desc = desc;

            // The id is copied whenever a detail was passed, in add mode too, not only in update
            // mode.
            if (habitDetail != null) {
                habitEntity.id = habitDetail.id;
            }

            if (isUpdate) {
                ((HabitWritePresenter) presenter).updateHabit(this, habitEntity);
            } else {
                ((HabitWritePresenter) presenter).addHabit(this, habitEntity);
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("CheckResult")
    private void initWeekList() {
        // CustomLinearLayoutManager is set horizontal so the seven days sit in one row.
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mWeekList.setLayoutManager(manager);
        // The seven WeekStatus items are built on a new thread and delivered on the main thread.
        // Their indexes run 0 for Sunday to 6 for Saturday, and these are the numbers submitHabit
        // joins into habitEntity.week. Each item also receives habitDetail, which may be null.
        Observable.create(new ObservableOnSubscribe<List<WeekStatus>>() {
            @Override
            public void subscribe(ObservableEmitter<List<WeekStatus>> emitter) throws Exception {
                List<WeekStatus> weeks = new ArrayList<>(7);
                WeekStatus sunday = new WeekStatus(getString(R.string.week_sunday_s), "Su", 0, habitDetail);
                WeekStatus monday = new WeekStatus(getString(R.string.week_monday_s), "Mo", 1, habitDetail);
                WeekStatus tuesday = new WeekStatus(getString(R.string.week_tuesday_s), "Tu", 2, habitDetail);
                WeekStatus wednesday = new WeekStatus(getString(R.string.week_wednesday_s), "We", 3, habitDetail);
                WeekStatus thursday = new WeekStatus(getString(R.string.week_thursday_s), "Th", 4, habitDetail);
                WeekStatus friday = new WeekStatus(getString(R.string.week_friday_s), "Fr", 5, habitDetail);
                WeekStatus saturday = new WeekStatus(getString(R.string.week_saturday_s), "Sa", 6, habitDetail);
                weeks.add(sunday);
                weeks.add(monday);
                weeks.add(tuesday);
                weeks.add(wednesday);
                weeks.add(thursday);
                weeks.add(friday);
                weeks.add(saturday);
                emitter.onNext(weeks);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> onWeeksLoaded(t));
    }

    /**
     * Runs on the main thread, where it creates weekAdapter, attaches the daily/weekly tip
     * listener and spaces the day cells.
     */
    private void onWeeksLoaded(List<WeekStatus> weeks) throws Exception {
        try {
            weekAdapter = new WeekAdapter(weeks);
            weekAdapter.setChangeListener(this::updateWeeklyTip);
            mWeekList.setAdapter(weekAdapter);
            mWeekList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Adds a 10 dp gap to the right of every day cell.
                    outRect.right = Utils.dp2px(10.0f);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Receives the adapter's flag, true for daily repetition, and switches the repeat tip text to
     * match.
     */
    private void updateWeeklyTip(boolean isDaily) {
        if (isDaily) {
            mWeeklyTip.setText(R.string.tip_repeat_daily);
        } else {
            mWeeklyTip.setText(R.string.tip_repeat_weekly);
        }
    }

    /**
     * Shows the existing habit's reminder times when it has any, otherwise one default time.
     * Called from fillFormFromDetail, and again from initAll only if reminderAdapter is still
     * null.
     */
    private void initReminderList() {
        try {
            CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mReminderList.setLayoutManager(manager);
            List<String> reminder = new ArrayList<>();
            // The null checks cover a missing detail, content or time list. Any of these falls
            // back to a single entry from TimeUtils.getDefaultActionBeginTime.
            if (habitDetail != null && habitDetail.content != null && habitDetail.content.remindTime != null) {
                reminder.addAll(habitDetail.content.remindTime);
            } else {
                reminder.add(TimeUtils.getDefaultActionBeginTime());
            }

            reminderAdapter = new ReminderAdapter(reminder);
            reminderAdapter.setOnItemActionListener(new ReminderAdapter.OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Item taps are passed to the adapter with their position.
                    reminderAdapter.handleItemClick(position);
                }

                @Override
                public void onAddClick() {
                    // The picker is built on demand if the delayed initAll has not run yet.
                    if (reminderPicker == null) {
                        initReminderPicker();
                    }
                    reminderPicker.show();
                }
            });
            mReminderList.setAdapter(reminderAdapter);
            mReminderList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Adds a 12 dp gap to the right of every reminder cell.
                    outRect.right = Utils.dp2px(12.0f);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * A single handler serves the five clickable views. Each picker is built on first use if the
     * delayed initAll has not run yet.
     */
    @OnClick({R.id.remind_sound, R.id.title_remind_sound, R.id.action_time, R.id.start_date, R.id.end_date})
    public void handleOnclick(View v) {
        switch (v.getId()) {
            case R.id.remind_sound:
            case R.id.title_remind_sound:
                if (soundPicker == null) {
                    initSoundPicker();
                }
                if (soundPicker == null) {
                    return;
                }
                soundPicker.show();
                break;
            case R.id.action_time:
                try {
                    if (actionTimePicker == null) {
                        initActionTimePicker();
                    }

                    if (actionTimePicker == null) {
                        return;
                    }
                    actionTimePicker.show();
                } catch (Exception e) {
                }
                break;
            case R.id.start_date:
                try {
                    // In update mode, both date pickers are refused with the goal-ended toast when
                    // the detail is missing or its status is 1.
                    if (isUpdate && (habitDetail == null || habitDetail.status == 1)) {
                        ToastUtils.show(R.string.toast_goal_end);
                        return;
                    }
                    if (startDatePicker == null) {
                        initStartDatePicker();
                    }
                    if (startDatePicker == null) {
                        return;
                    }
                    // If the date data has not arrived, the load is started again and a "loading"
                    // tip is shown. The user must tap again once it succeeds.
                    if (timePickerData == null) {
                        loadStartTimeData(false);
                        ToastUtils.show(R.string.tip_init_data);
                        return;
                    }
                    // The lists are handed to the picker again because the change listeners may
                    // have swapped startMonths since the last show.
                    startDatePicker.setNPicker(timePickerData.startYear, timePickerData.startMonths, timePickerData.startDays);
                    startDatePicker.show();
                } catch (Exception e) {
                }
                break;
            case R.id.end_date:
                try {
                    if (isUpdate && (habitDetail == null || habitDetail.status == 1)) {
                        ToastUtils.show(R.string.toast_goal_end);
                        return;
                    }
                    if (endDatePicker == null) {
                        initEndDatePicker();
                    }
                    if (endDatePicker == null) {
                        return;
                    }
                    if (timePickerData == null) {
                        // Unlike the start case, the end load takes no refresh flag.
                        loadEndTimeData();
                        ToastUtils.show(R.string.tip_init_data);
                        return;
                    }
                    // The end lists are passed again because the end listener swaps endMonths
                    // between firstMonthBak and secondMonthBak.
                    endDatePicker.setNPicker(timePickerData.endYear, timePickerData.endMonths, timePickerData.endDays);
                    endDatePicker.show();
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * initSounds runs first because the sound label below reads soundList. A single catch covers
     * the whole method, so if any step throws, every later step is skipped. That includes date
     * loading, the hour and minute lists, and the reminder list.
     */
    private void fillFormFromDetail() {
        try {
            initSounds();
            if (habitDetail != null) {
                mTitle.setText(habitDetail.content.title);
                mDesc.setText(habitDetail.content.desc);
                // A habit with status 1 loses its save text, so it can be viewed but not saved
                // from the title bar.
                if (habitDetail.status == 1) {
                    titleBarHelper.setRightHidden(true);
                }

                // With no stored highColor, the icon gradient uses the app's two primary colors.
                // Otherwise it uses the habit's highColor and lowColor through Color.parseColor.
                if (TextUtils.isEmpty(habitDetail.content.highColor)) {
                    int[] colors = {
                            ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                            ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark)
                    };
                    mIconBg.setGradientColors(colors);
                } else {
                    int[] colors = {
                            Color.parseColor(habitDetail.content.highColor),
                            Color.parseColor(habitDetail.content.lowColor)
                    };
                    mIconBg.setGradientColors(colors);
                }

                ImageLoaderUtils.load(mIcon, habitDetail.content.whiteIcon, R.mipmap.ic_white);
            }

            // In update mode, the stored sound path is matched against soundList, and the last
            // match sets remindSoundIndex. If nothing matches, the label stays unset and
            // habitEntity.sound keeps the default path from initSounds.
            if (isUpdate && habitDetail != null &&
                    !TextUtils.isEmpty(habitDetail.content.sound)) {
                SoundEntity temp = null;
                for (int i = 0; i < soundList.size(); i++) {
                    SoundEntity entity = soundList.get(i);
                    if (TextUtils.equals(entity.path, habitDetail.content.sound)) {
                        remindSoundIndex = i;
                        temp = entity;
                    }
                }
                if (temp != null) {
                    mRemindSound.setText(getString(R.string.template_time_select, temp.name, temp.duration));
                    habitEntity.sound = temp.path;
                }
            } else {
                // In add mode, or when no sound is stored, the first entry is shown and used.
                SoundEntity entity = soundList.get(0);
                mRemindSound.setText(getString(R.string.template_time_select, entity.name, entity.duration));
                habitEntity.sound = entity.path;
            }
            // Both loads run asynchronously, and each one sets timePickerData when it succeeds.
            loadStartTimeData(false);
            loadEndTimeData();
            // The hour and minute lists must be filled before initAll builds the action-time and
            // reminder pickers, which index into them.
            initTimeOptions();
            initReminderList();
        } catch (Exception e) {
        }
    }

    /**
     * refresh is passed to HabitRepository; this method itself uses it only to request again with
     * true.
     */
    private void loadStartTimeData(final boolean refresh) {
        HabitRepository.getInstance().getStartTimeData(refresh)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<TimePickerEntity>() {
                    @Override
                    public void onSuccess(TimePickerEntity timePickerEntity) {
                        try {
                            // If the first start day is not today, the data is requested again
                            // with refresh true. This result is still applied meanwhile, and the
                            // newer result overwrites it when it arrives.
                            CustomDate start = timePickerEntity.startDays.get(0);
                            if (!TimeUtils.isToday(start.getDate())) {
                                loadStartTimeData(true);
                            }

                            timePickerData = timePickerEntity;
                            // An existing begin time is kept. Otherwise the first start day
                            // becomes the default. Its date in milliseconds is divided by 1000 to
                            // store seconds; for example, 1700000000000 ms becomes 1700000000.
                            if (habitDetail != null && habitDetail.beginTime != 0) {
                                mTVStartDate.setText(TimeUtils.getDateByTime(habitDetail.beginTime));
                                habitEntity.beginTime = habitDetail.beginTime;
                            } else {
                                habitEntity.beginTime = start.getDate().getTime() / 1000;
                                // The label's month comes from startMonths index 0, the month
                                // shown alongside the first start day.
                                setDateText(mTVStartDate, start.year, timePickerEntity.startMonths.get(0), start.day);
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        L.e(e.getMessage());
                    }
                });
    }

    private void loadEndTimeData() {
        HabitRepository.getInstance().getEndTimeData()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<TimePickerEntity>() {
                    @Override
                    public void onSuccess(TimePickerEntity timePickerEntity) {
                        try {
                            // Also replaces timePickerData, so the start and end loads overwrite
                            // each other's object.
                            timePickerData = timePickerEntity;
                            if (habitDetail != null && habitDetail.endTime != 0) {
                                mTVEndDate.setText(TimeUtils.getDateByTime(habitDetail.endTime));
                                habitEntity.endTime = habitDetail.endTime;
                            } else {
                                // The default end date is the day at endDayIndex supplied with the
                                // data, stored in seconds like the begin time.
                                CustomDate end = timePickerEntity.endDays.get(timePickerEntity.endDayIndex);
                                habitEntity.endTime = end.getDate().getTime() / 1000;
                                // TimeUtils.getMonths holds month numbers in the same order as the
                                // names in getMonthList. The position of end.month in the first
                                // list picks its display name from the second.
                                setDateText(mTVEndDate, end.year, TimeUtils.getMonthList().get(TimeUtils.getMonths().indexOf(timePickerEntity.endDays.get(timePickerEntity.endDayIndex).month)), end.day);
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        L.e(e.getMessage());
                    }
                });
    }

    /**
     * Returns the first index in startDays whose year is the current year plus one, or 0 when
     * there is none. Both date listeners use it to jump the day wheel when the year wheel moves to
     * index 1; the end picker also searches startDays.
     */
    private int findNextYearIndex() {
        for (int i = 0; i < timePickerData.startDays.size(); i++) {
            CustomDate date = timePickerData.startDays.get(i);
            if (TimeUtils.getCurrYear() + 1 == date.year) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns the first date whose month matches, or null for a null or empty list or no match.
     * For example, if month 3 occurs at indexes 5 and 40 and showingIndex is 2, index 5 is skipped
     * and the date at 40 is returned.
     */
    private CustomDate findMatchingDate(List<CustomDate> dates, int month, int showingIndex) {
        if (dates == null || dates.isEmpty()) {
            return null;
        }

        for (int i = 0; i < dates.size(); i++) {
            CustomDate item = dates.get(i);
            // past the second month option, only dates from index 30 on are considered
            if (showingIndex > 1 && i < 30) {
                continue;
            }

            if (month == item.month) {
                return item;
            }
        }

        return null;
    }

    /**
     * Repositions the end picker after a start date is confirmed. It only moves the wheels;
     * habitEntity.endTime and the end label change only when the user confirms the end picker.
     * Nothing happens for a null date, empty end data, or a target day missing from endDays.
     */
    private void syncEndDateWithStart(CustomDate date) {
        if (date == null) {
            return;
        }

        if (timePickerData.endDays == null || timePickerData.endDays.isEmpty()) {
            return;
        }

        // move the end picker to one month after the start date, minus one day
        Calendar nextMonth = Calendar.getInstance();
        // Calendar clamps the month addition. For example, a start of 15 January gives 15
        // February, then 14 February. A start of 31 January gives 28 February in a non-leap year,
        // then 27 February.
        nextMonth.setTime(date.getDate());
        nextMonth.add(Calendar.MONTH, 1);
        nextMonth.add(Calendar.DAY_OF_MONTH, -1);
        int year = TimeUtils.getYear(nextMonth.getTime());
        int month = TimeUtils.getMonth(nextMonth.getTime());
        int day = TimeUtils.getDay(nextMonth.getTime());
        for (int i = 0; i < timePickerData.endDays.size(); i++) {
            CustomDate endDate = timePickerData.endDays.get(i);
            if (endDate.year == year && endDate.month == month && endDate.day == day) {
                // endYear holds years as strings, so the year is converted before indexOf.
                endYearIndex = timePickerData.endYear.indexOf(String.valueOf(endDate.year));
                // the end month options depend on the selected end year
                if (endYearIndex == 1) {
                    timePickerData.endMonths = timePickerData.secondMonthBak;
                } else {
                    timePickerData.endMonths = timePickerData.firstMonthBak;
                }
                // The month list may have just been swapped, so new data is set before the
                // selection. endMonthIndex is then looked up by month name in that swapped list.
                endDatePicker.setNPicker(timePickerData.endYear, timePickerData.endMonths, timePickerData.endDays);
                endMonthIndex = timePickerData.endMonths.indexOf(TimeUtils.getMonthList().get(TimeUtils.getMonths().indexOf(endDate.month)));
                endDatePicker.setSelectOptions(endYearIndex, endMonthIndex, i);
                break;
            }
        }
    }

    /**
     * Builds both date pickers; an exception is printed and does not stop initAll.
     */
    private void initPickers() {
        try {
            initStartDatePicker();
            initEndDatePicker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the date label from the language in GlobalConfig. A language containing "cn" or "tw"
     * gets year, month, day order; one containing "in" gets day, month, year. Every other language
     * gets month, day, year. The checks use contains on the lowercased value, in that order.
     */
    private void setDateText(TextView date, int year, String month, int day) {
        String formatDate;
        if (GlobalConfig.appState.language.toLowerCase().contains("cn")
                || GlobalConfig.appState.language.toLowerCase().contains("tw")) {
            formatDate = getString(R.string.template_date, String.valueOf(year), month, String.valueOf(day));
        } else if (GlobalConfig.appState.language.toLowerCase().contains("in")) {
            formatDate = getString(R.string.template_date, String.valueOf(day), month, String.valueOf(year));
        } else {
            formatDate = getString(R.string.template_date, month, String.valueOf(day), String.valueOf(year));
        }
        date.setText(formatDate);
    }

    private void initStartDatePicker() {
        startDatePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int y, int m, int d, View v) {
                // Only the day index selects the date; the month index is used only to pick the
                // label text from startMonths.
                CustomDate date = timePickerData.startDays.get(d);
                // The chosen day is stored in seconds, and the end picker is then moved to match
                // it.
                habitEntity.beginTime = date.getDate().getTime() / 1000;
                setDateText(mTVStartDate, date.year, timePickerData.startMonths.get(m), date.day);
                syncEndDateWithStart(date);
            }
        })
                //select listener
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int yearIndex, int monthIndex, int dayIndex) {
                        try {
                            // Only one wheel is handled per callback, checked in the order year,
                            // month, day. A year change takes precedence over the month and day
                            // indexes reported in the same callback.
                            if (lastStartYearIndex != yearIndex) {
                                // Year index 1 switches to the second year's months and jumps the
                                // day wheel to that year's first day. Any other year returns to
                                // the first year's months with the day wheel at 0.
                                if (yearIndex == 1) {
                                    timePickerData.startMonths = timePickerData.secondMonthBak;
                                    startDatePicker.setSelectOptions(yearIndex, 0, findNextYearIndex());
                                } else {
                                    timePickerData.startMonths = timePickerData.firstMonthBak;
                                    startDatePicker.setSelectOptions(yearIndex, 0, 0);
                                }
                                startDatePicker.setNPicker(timePickerData.startYear, timePickerData.startMonths, timePickerData.startDays);
                            } else if (lastStartMonthIndex != monthIndex) {
                                CustomDate date = findMatchingDate(timePickerData.startDays,
                                        TimeUtils.getMonths().get(TimeUtils.getMonthList().indexOf(timePickerData.startMonths.get(monthIndex))),
                                        monthIndex);
                                if (date != null) {
                                    yearIndex = timePickerData.startYear.indexOf(String.valueOf(date.year));
                                    startDatePicker.setSelectOptions(yearIndex, monthIndex, timePickerData.startDays.indexOf(date));
                                }
                            } else {
                                // When the day wheel moves, the year and month wheels are derived
                                // from that day's entry, so all three stay consistent.
                                CustomDate date = timePickerData.startDays.get(dayIndex);
                                yearIndex = timePickerData.startYear.indexOf(String.valueOf(date.year));
                                // the start month option is depend on the start year option
                                if (yearIndex == 1) {
                                    timePickerData.startMonths = timePickerData.secondMonthBak;
                                } else {
                                    timePickerData.startMonths = timePickerData.firstMonthBak;
                                }
                                startDatePicker.setNPicker(timePickerData.startYear, timePickerData.startMonths, timePickerData.startDays);
                                monthIndex = timePickerData.startMonths.indexOf(TimeUtils.getMonthList().get(TimeUtils.getMonths().indexOf(date.month)));
                                startDatePicker.setSelectOptions(yearIndex, monthIndex, dayIndex);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The indexes recorded here may have been corrected above, so the next
                        // callback compares against the corrected wheel positions.
                        lastStartYearIndex = yearIndex;
                        lastStartMonthIndex = monthIndex;
                    }
                })
                .setCancelText(" ")
                .setSubmitColor(ContextCompat.getColor(getApplicationContext(), R.color.color_green))
                .setSubmitText(getString(R.string.ok))
                .setTitleBgColor(Color.WHITE)
                .setTitleText(getString(R.string.title_start_time))
                .setTitleColor(ContextCompat.getColor(getApplicationContext(), R.color.text_gray))
                .build();
        // Without data, a load is started and the picker stays empty until a later tap or initAll
        // supplies the lists.
        if (timePickerData == null) {
            loadStartTimeData(false);
        } else {
            startDatePicker.setNPicker(timePickerData.startYear, timePickerData.startMonths, timePickerData.startDays);
        }
        // Every build resets the start picker to the first year, month and day.
        startDatePicker.setSelectOptions(0, 0, 0);
    }

    /**
     * Mirrors the start picker. The differences: moving back to a year other than index 1 restores
     * the data's default month and day indexes instead of 0, and confirming does not move any
     * other picker.
     */
    private void initEndDatePicker() {
        endDatePicker = new OptionsPickerBuilder(AddHabitWriteActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int y, int m, int d, View v) {
                // Confirming is the only way the end date changes after the default set by
                // loadEndTimeData or an existing habit.
                CustomDate date = timePickerData.endDays.get(d);
                habitEntity.endTime = date.getDate().getTime() / 1000;
                setDateText(mTVEndDate, date.year, timePickerData.endMonths.get(m), date.day);
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int yearIndex, int monthIndex, int dayIndex) {
                try {
                    if (lastEndYearIndex != yearIndex) {
                        if (yearIndex == 1) {
                            timePickerData.endMonths = timePickerData.secondMonthBak;
                            endDatePicker.setSelectOptions(yearIndex, 0, findNextYearIndex());
                        } else {
                            timePickerData.endMonths = timePickerData.firstMonthBak;
                            endDatePicker.setSelectOptions(yearIndex, timePickerData.endMonthIndex, timePickerData.endDayIndex);
                        }
                        endDatePicker.setNPicker(timePickerData.endYear, timePickerData.endMonths, timePickerData.endDays);
                    } else if (lastEndMonthIndex != monthIndex) {
                        CustomDate date = findMatchingDate(timePickerData.endDays, TimeUtils.getMonths().get(TimeUtils.getMonthList().indexOf(timePickerData.endMonths.get(monthIndex))), monthIndex);
                        if (date != null) {
                            yearIndex = timePickerData.endYear.indexOf(String.valueOf(date.year));
                            endDatePicker.setSelectOptions(yearIndex, monthIndex, timePickerData.endDays.indexOf(date));
                        }
                    } else {
                        CustomDate date = timePickerData.endDays.get(dayIndex);
                        yearIndex = timePickerData.endYear.indexOf(String.valueOf(date.year));
                        if (yearIndex == 1) {
                            timePickerData.endMonths = timePickerData.secondMonthBak;
                        } else {
                            timePickerData.endMonths = timePickerData.firstMonthBak;
                        }
                        endDatePicker.setNPicker(timePickerData.endYear, timePickerData.endMonths, timePickerData.endDays);
                        monthIndex = timePickerData.endMonths.indexOf(TimeUtils.getMonthList().get(TimeUtils.getMonths().indexOf(date.month)));
                        endDatePicker.setSelectOptions(yearIndex, monthIndex, dayIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lastEndYearIndex = yearIndex;
                lastEndMonthIndex = monthIndex;
            }
        }).setCancelText(" ")
                .setSubmitColor(ContextCompat.getColor(getApplicationContext(), R.color.color_green))
                .setSubmitText(getString(R.string.ok))
                .setTitleBgColor(Color.WHITE)
                .setTitleText(getString(R.string.title_end_time))
                .setTitleColor(ContextCompat.getColor(getApplicationContext(), R.color.text_gray))
                .build();
        if (timePickerData == null) {
            loadEndTimeData();
        } else {
            endDatePicker.setNPicker(timePickerData.endYear, timePickerData.endMonths, timePickerData.endDays);
            // The initial selection is the data's default end position. The last indexes are
            // seeded with it so the first change callback is not taken as a year change.
            endDatePicker.setSelectOptions(timePickerData.endYearIndex, timePickerData.endMonthIndex, timePickerData.endDayIndex);
            lastEndYearIndex = timePickerData.endYearIndex;
            lastEndMonthIndex = timePickerData.endMonthIndex;
        }
    }

    /**
     * Appends 24 hour and 60 minute strings. It is called once from fillFormFromDetail, and
     * calling it again would double both lists.
     */
    private void initTimeOptions() {
        for (int hour = 0; hour < 24; hour++) {
            hourList.add(hour + "");
        }
        for (int minute = 0; minute < 60; minute++) {
            minuteList.add(minute + "");
        }
    }

    /**
     * Each call resets the action times and label, from the existing habit or from TimeUtils
     * defaults. This happens before the picker is built, so running it again in initAll replaces
     * any earlier pick.
     */
    private void initActionTimePicker() {
        if (habitDetail != null) {
            mActionTime.setText(getString(R.string.template_time_select, habitDetail.actionBeginTime, habitDetail.actionEndTime));
            habitEntity.actionBeginTime = habitDetail.actionBeginTime;
            habitEntity.actionEndTime = habitDetail.actionEndTime;
        } else {
            habitEntity.actionBeginTime = TimeUtils.getDefaultActionBeginTime();
            habitEntity.actionEndTime = TimeUtils.getDefaultActionEndTime();
            mActionTime.setText(getString(R.string.template_time_select, habitEntity.actionBeginTime, habitEntity.actionEndTime));
        }

        actionTimePicker = new PickerBuilder(AddHabitWriteActivity.this, new PickerListener() {
            @Override
            public void onMultiOptionsSelect(int option1, int option2, int option3, int option4, View view) {
                try {
                    // the time begin need less than the end time
                    int beginHour = Integer.valueOf(hourList.get(option1));
                    int endHour = Integer.valueOf(hourList.get(option3));
                    int beginMinute = Integer.valueOf(minuteList.get(option2));
                    int endMinute = Integer.valueOf(minuteList.get(option4));
                    if (endHour < beginHour) {
                        ToastUtils.show(R.string.toast_add_habit_action_time_err);
                        return;
                    }

                    if (endHour == beginHour && endMinute <= beginMinute) {
                        ToastUtils.show(R.string.toast_add_habit_action_time_err);
                        return;
                    }
                    // Pads each part to two digits, so hour 9 and minute 5 become "09:05".
                    habitEntity.actionBeginTime = String.format("%02d", beginHour) + ":" + String.format("%02d", beginMinute);
                    habitEntity.actionEndTime = String.format("%02d", endHour) + ":" + String.format("%02d", endMinute);
                    mActionTime.setText(getString(R.string.template_time_select, habitEntity.actionBeginTime, habitEntity.actionEndTime));
                } catch (Exception e) {
                }
            }

            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View view) {
            }
        }).setTitleText(getString(R.string.title_action_time))
                .build();
        actionTimePicker.setPicker(hourList, minuteList, hourList, minuteList);
        // Indexes equal values, so the wheels start at 12:00 to 13:00.
        actionTimePicker.setSelectOptions(12, 0, 13, 0);
    }

    private void initReminderPicker() {
        // Uses only the first two wheels. Confirming adds one "HH:mm" time to the reminder list,
        // or does nothing if the list has not been built.
        reminderPicker = new PickerBuilder(AddHabitWriteActivity.this, new PickerListener() {
            @Override
            public void onMultiOptionsSelect(int option1, int option2, int option3, int option4, View view) {
                if (reminderAdapter == null) {
                    return;
                }
                // For example, wheel positions 7 and 30 produce "07:30".
                reminderAdapter.addTime(String.format(Locale.getDefault(), "%02d", Integer.valueOf(hourList.get(option1))) + ":" +
                        String.format(Locale.getDefault(), "%02d", Integer.valueOf(minuteList.get(option2))));
            }

            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View view) {

            }
        }).setTitleText(getString(R.string.title_reminder_time))
                .build();
        reminderPicker.setPicker(hourList, minuteList, null, null);
        // The reminder wheels start at 10:00.
        reminderPicker.setSelectOptions(10, 0);
    }

    /**
     * Creates the two sounds and makes the first one's path the default. It runs once from
     * fillFormFromDetail; a second call would append both entries again.
     */
    private void initSounds() {
        try {
            soundList.add(new SoundEntity(getString(R.string.happy), "7s", "push_sound.mp3"));
            soundList.add(new SoundEntity(getString(R.string.horn), "1s", "push_sound_1.mp3"));

            habitEntity.sound = soundList.get(0).path;
        } catch (Exception e) {
        }
    }

    private void initSoundPicker() {
        soundPicker = new OptionsPickerBuilder(AddHabitWriteActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Confirming stores the chosen sound's file path and shows its name and duration.
                SoundEntity sound = soundList.get(options1);
                mRemindSound.setText(getString(R.string.template_time_select, sound.name, sound.duration));
                habitEntity.sound = sound.path;
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
                // Clears any pending preview before queuing a new one, so only the option the
                // wheel rests on plays, 500 ms after the last change.
                soundHandler.removeCallbacksAndMessages(null);
                soundHandler.removeMessages(MSG_PLAY_MEDIA_HORN);
                soundHandler.removeMessages(MSG_PLAY_MEDIA_HAPPY);
                if (options1 == 0) {
                    soundHandler.sendEmptyMessageDelayed(MSG_PLAY_MEDIA_HAPPY, 500);
                } else {
                    soundHandler.sendEmptyMessageDelayed(MSG_PLAY_MEDIA_HORN, 500);
                }
            }
        }).setCancelText(" ")
                .setSubmitColor(ContextCompat.getColor(getApplicationContext(), R.color.color_green))
                .setSubmitText(getString(R.string.ok))
                .setTitleBgColor(Color.WHITE)
                .setTitleText(getString(R.string.title_remind_sound))
                .setTitleColor(ContextCompat.getColor(getApplicationContext(), R.color.text_gray))
                .build();
        soundPicker.setPicker(soundList);
        // Starts the wheel on the stored sound when editing, otherwise on the first sound.
        soundPicker.setSelectOptions(remindSoundIndex);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onHabitSaved(boolean result, long habitId) {
        // if user allow the app write calendar, the calendar events should add for the habit
        if (SharedPreferencesUtil.getInstance(getApplicationContext())
                .get("IS_WRITE_CALENDAR", true)) {
            // Begin and end times are kept in seconds, so they are multiplied by 1000 back to
            // milliseconds for Date. Weekdays and the comma-joined reminder string come from the
            // entity submitHabit filled.
            HabitRepository.getInstance().addCalendarEvents(
                    habitEntity.title,
                    habitEntity.desc,
                    new Date(habitEntity.beginTime * 1000),
                    new Date(habitEntity.endTime * 1000),
                    habitEntity.weekStatusList,
                    habitEntity.remindTime,
                    habitId);
        }

        // refresh the habit page
        EventBus.getDefault().post(new RefreshHabit());
        // Both the habit list and the home page receive a refresh event.
        EventBus.getDefault().post(new RefreshHome());
        // Broadcasts the widget provider's refresh action so the home-screen widget picks up the
        // saved habit.
        sendBroadcast(new Intent(DefaultWidgetProvider.RECEIVER_REFRESH));
        // back to the one home page: the pages above it close and it is not created again
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    protected void onDestroy() {
        // Drops references to four of the pickers before the base class tears down the activity.
        startDatePicker = null;
        endDatePicker = null;
        actionTimePicker = null;
        reminderPicker = null;
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the habit and the mode across recreation, for the case where no intent bundle is
        // available to restore them.
        outState.putSerializable("KEY_SAVE_HABIT_DETAIL", habitDetail);
        outState.putBoolean("KEY_SAVE_IS_UPDATE", isUpdate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_write;
    }

    /**
     * Static and without a reference to the activity. Each message goes to the MediaManager
     * singleton, which stops any current push sound before playing the chosen one.
     */
    static class SoundHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_PLAY_MEDIA_HORN) {
                MediaManager.getInstance()
                        .initPushSound()
                        .stopPlayPush()
                        .playPushHorn();
            } else if (msg.what == MSG_PLAY_MEDIA_HAPPY) {
                MediaManager.getInstance()
                        .initPushSound()
                        .stopPlayPush()
                        .playPushHappy();
            }
        }
    }
}
