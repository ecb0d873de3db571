/*
 * Shows one habit's record page: its title, colors, progress counts and a month calendar bounded
 * by the habit's begin and end months. The habit detail comes from saved state or the launching
 * intent and is drawn by bindHabitData. The presenter then refreshes it, and its onHabitLoaded and
 * onCalendarSchemeLoaded callbacks redraw the page and paint the calendar. Month changes from
 * swipes or arrow taps go through onCalendarSelect, which updates the header and navigation bounds
 * and requests that month's data. EventBus events about sign, message or habit changes reload the
 * detail and reset the list of months already loaded.
 */
package com.bratenor.huotu.habit.record;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bratenor.huotu.App;
import com.bratenor.huotu.R;
import com.bratenor.huotu.add.write.AddHabitWriteActivity;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.home.handle.SignActivity;
import com.bratenor.huotu.topic.record.my.MyRecordActivity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.MoodEntity;
import com.bratenor.huotu.model.event.AddServerCreateToCalendar;
import com.bratenor.huotu.model.event.CalendarOnClick;
import com.bratenor.huotu.model.event.CalendarScroll;
import com.bratenor.huotu.model.event.DeleteHabit;
import com.bratenor.huotu.model.event.HabitUpdate;
import com.bratenor.huotu.model.event.MessageStatusChange;
import com.bratenor.huotu.model.event.SignStatusChange;
import com.bratenor.huotu.utils.EventUtils;
import com.bratenor.huotu.utils.SharedPreferencesUtil;
import com.bratenor.huotu.utils.TimeUtils;
import com.bratenor.huotu.utils.Utils;
import com.bratenor.huotu.view.RadiusView;
import com.bratenor.huotu.view.calendar.CalendarEntity;
import com.bratenor.huotu.view.calendar.CalendarView;
import com.bratenor.huotu.widget.DefaultWidgetProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as both the presenter's view and the calendar's select listener, so presenter results and
 * calendar month changes both land in this class.
 */
public class HabitRecordActivity extends BaseActivity implements HabitRecordContract.HabitRecordView, CalendarView.OnCalendarSelectListener {

    @BindView(R.id.progress_value)
    TextView mProgressValue;
    @BindView(R.id.miss_value)
    TextView mMissValue;
    @BindView(R.id.complete_value)
    TextView mCompleteValue;
    @BindView(R.id.title_bg)
    View mTitleBg;
    @BindView(R.id.title_content)
    TextView mTitle;
    @BindView(R.id.title_layout)
    View mTitleLayout;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.scrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.bg_arc)
    View mBgArc;
    @BindView(R.id.date)
    TextView mDateTextView;


    /**
     * Current habit; replaced whole by onHabitLoaded, changed in place by onCalendarOnClick, and
     * saved across recreation under KEY_SAVE_HABIT_DETAIL.
     */
    private HabitDetailEntity habitDetail;
    /**
     * True while the guide overlay is attached; onBackPressed reads it to close the guide instead
     * of leaving the page.
     */
    private boolean guideShowing;
    private View guideView;
    /**
     * Month and year bounds of the habit, set in bindHabitData and compared directly with the
     * calendar view's months by the scroll and arrow checks.
     */
    private int startMonth;
    private int endMonth;
    private int startYear;
    private int endYear;

    @Override
    protected Contracts.Presenter createPresenter() {
        return createRecordPresenter();
    }

    /**
     * Protected so a subclass can supply another presenter, but it must implement
     * HabitRecordPresenter because every call site in this class casts to it.
     */
    protected HabitRecordContract.HabitRecordPresenter createRecordPresenter() {
        return new HabitRecordPresenterImpl();
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {

        try {
            // Saved state takes priority over the intent, so a recreated page keeps the last
            // loaded detail, including in-place edits.
            if (savedInstanceState != null) {
                habitDetail = (HabitDetailEntity) savedInstanceState.getSerializable("KEY_SAVE_HABIT_DETAIL");
            } else{
                Intent intent = getIntent();
                if(intent == null){
                    finish();
                    return;
                }

                // The extras arrive in a bundle keyed by this class's simple name; without it, or
                // without the detail inside, the page closes because every later step needs
                // habitDetail.
                Bundle extras = intent
                        .getBundleExtra(HabitRecordActivity.class.getSimpleName());

                if(extras == null){
                    finish();
                    return;
                }

                habitDetail = (HabitDetailEntity) extras.getSerializable("EXTRA_DATA_HABIT_DETAIL");

                if (habitDetail == null) {
                    finish();
                    return;
                }
            }

            if(habitDetail == null){
                finish();
                return;
            }

            if(!TextUtils.isEmpty(habitDetail.content.highColor))
                StatusBarUtil.setColor(this, Color.parseColor(habitDetail.content.highColor), 0);

            // Drawn first from the passed detail; loadHabitDetail then fetches fresh data, which
            // returns through onHabitLoaded and redraws via bindHabitData.
            bindHabitData();

            ((HabitRecordContract.HabitRecordPresenter) presenter).loadHabitDetail(habitDetail.id);
            EventUtils.event(EventUtils.KEY_HABITS_INFO_SHOW);

            //第一次打开习惯记录页面显示引导
            if (!SharedPreferencesUtil.getInstance(getApplicationContext()).get("IS_SHOWED_RECORD_GUIDE", false)) {
                // IS_SHOWED_RECORD_GUIDE is set true only in dismissGuide, so the guide appears on
                // each visit until it has been dismissed once.
                showRecordGuide();
            }
        } catch (Exception e){

        }
    }


    //显示记录页面的引导页
    private void showRecordGuide() {
        try {
            EventUtils.event(EventUtils.KEY_GUIDE_7OK_SHOW);
            // Set before the overlay is attached, so onBackPressed dismisses the guide from this
            // point on.
            guideShowing = true;
            // Inflated with no parent and added to rootLayout as an overlay on top of the page
            // content.
            guideView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_guide_record, null);
            RadiusView view = guideView.findViewById(R.id.radius_view);
            //背景颜色
            if(!TextUtils.isEmpty(habitDetail.content.highColor))
                view.setColor(Color.parseColor(habitDetail.content.highColor));
            else
                view.setColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));

            // The container listener does nothing, but attaching it makes the overlay clickable,
            // so taps on it are consumed and don't reach the page beneath; only the start button
            // closes the guide.
            guideView.findViewById(R.id.container).setOnClickListener(HabitRecordActivity::onContainerClick);
            guideView.findViewById(R.id.start).setOnClickListener(this::onGuideStartClick);
            rootLayout.addView(guideView);
        } catch (Exception e){

        }
    }

    /*点击退出引导页*/
    private void onGuideStartClick(View view) {
        dismissGuide();
    }

    //点击退出消失引导页
    @SuppressLint("CheckResult")
    private void dismissGuide() {
        // Clears the overlay state and stores four preference flags as true, among them
        // IS_SHOWED_RECORD_GUIDE, which keeps this guide from showing again.
        guideShowing = false;
        rootLayout.removeView(guideView);
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_NOT_FIRST_OPEN_APP", true);
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_SHOWED_RECORD_GUIDE", true);
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_GUIDE_RE_SIGN", true);
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_LANGUAGE_GUIDE", true);
        // Calendar read and write permissions are requested only after the guide is gone; the
        // result goes to onCalendarPermission.
        new RxPermissions(this)
                .request(Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR)
                .subscribe(HabitRecordActivity::onCalendarPermission);
    }

    /**
     * On a granted result, posts AddServerCreateToCalendar on the default EventBus; on denial,
     * nothing happens.
     */
    private static void onCalendarPermission(Boolean granted) throws Exception {
        if(granted){
            EventBus.getDefault().post(new AddServerCreateToCalendar());
        }
    }

    /**
     * Whether the one-time hints for future and done days were already shown. They are loaded from
     * preferences in bindHabitData and set in onCalendarOnClick.
     */
    private boolean willToastShown;
    private boolean doneToastShown;
    /**
     * Tints the title bar once the page scrolls up, by comparing the arc view's on-screen top with
     * the bottom of the status bar plus the title.
     */
    private NestedScrollView.OnScrollChangeListener scrollListener = new NestedScrollView.OnScrollChangeListener() {

        // Reused buffer for getLocationOnScreen, so no array is allocated per scroll event.
        private int[] locationOnScreen = new int[2];
        // Status bar and title heights are measured once, when the activity is constructed, not on
        // each scroll.
        private int statusBarHeight = Utils.getStatusBarHeight();
        private int titleHeight = App.appContext.getResources().getDimensionPixelSize(R.dimen.title_height);

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            try {
                mBgArc.getLocationOnScreen(locationOnScreen);
                // Example: arc top at 300 px, status bar 60 and title 140 leave a gap of 100 > 10,
                // so the title stays transparent; once the gap is 10 or less it takes the high
                // color.
                if (locationOnScreen[1] - statusBarHeight - titleHeight > 10) {
                    mTitleLayout.setBackgroundColor(0);
                } else {
                    if(!TextUtils.isEmpty(habitDetail.content.highColor)){
                        mTitleLayout.setBackgroundColor(Color.parseColor(habitDetail.content.highColor));
                        // mutate keeps the alpha change on this background only; 127 of 255 makes
                        // the color about half transparent. Without a high color, the previous
                        // background is kept.
                        mTitleLayout.getBackground().mutate().setAlpha(127);
                    }
                }
            }catch (Exception e){

            }
        }
    };


    //初始化习惯和打卡相关的数据
    private void bindHabitData(){
        try {
            mTitle.setText(habitDetail.content.title);
            if(!TextUtils.isEmpty(habitDetail.content.highColor)){
                mTitleBg.setBackgroundColor(Color.parseColor(habitDetail.content.highColor));
            } else {
                mTitleBg.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimary));
            }

            // Begin and end times are treated as seconds and multiplied by 1000L into millis, e.g.
            // 1500000000 becomes 1500000000000.
            Date beginDate = new Date(habitDetail.beginTime * 1000L);
            Date endDate = new Date(habitDetail.endTime * 1000L);

            //记录开始和结束月份
            startMonth = TimeUtils.getMonth(beginDate);
            endMonth = TimeUtils.getMonth(endDate);
            startYear = TimeUtils.getYear(beginDate);
            endYear = TimeUtils.getYear(endDate);

            //打开记录页面显示的日期和当前月份一致
            boolean withInPeriod = true;
            // Starts from the calendar view's current year, month and day; java.util.Calendar
            // months are 0-based, hence month - 1.
            int month = mCalendarView.getCurMonth();
            int year = mCalendarView.getCurYear();
            Calendar dateCalendarStart = Calendar.getInstance();
            dateCalendarStart.setTime(beginDate);
            Calendar dateCalendarEnd = Calendar.getInstance();
            dateCalendarEnd.setTime(endDate);

            Calendar dateCalendarCurrent = Calendar.getInstance();
            dateCalendarCurrent.set(year, month - 1, mCalendarView.getCurDay());
            // A current date before the begin or after the end marks the page as outside the
            // habit's period.
            if (dateCalendarCurrent.before(dateCalendarStart) || dateCalendarCurrent.after(dateCalendarEnd)) {
                withInPeriod = false;
            }

            //如果包含在时间段内
            if (endYear == year && endMonth == month) {
            } else if (!withInPeriod) {
                // The current month is kept when it equals the end month. Otherwise, if today is
                // outside the period, the calendar jumps to day 1 of the start month and data
                // loads for that month. This first load always passes true.
                year = startYear;
                month = startMonth;
                mCalendarView.scrollToDate(startYear, startMonth, 1);
            }

            ((HabitRecordContract.HabitRecordPresenter) presenter).loadCalendarData(habitDetail.id, TimeUtils.getMonthStartTime(year, month), TimeUtils.getMonthEndTime(year, month), true);
            // Month names are indexed by month - 1, so March (3) reads entry 2, followed by two
            // spaces and the year.
            mDateTextView.setText(getResources().getStringArray(R.array.month_string_array)[mCalendarView.getCurMonth() - 1] + "  " + mCalendarView.getCurYear());

            //目标、完成、错过的天数
            mProgressValue.setText(getString(R.string.content_progress_days, (habitDetail.missDay + habitDetail.doneDay), habitDetail.targetDay));
            // Progress shows missed plus done days against the target, e.g. 2 missed and 5 done of
            // 21 gives 7 and 21; missed and done days are then shown on their own.
            mMissValue.setText(getString(R.string.content_days, habitDetail.missDay));
            mCompleteValue.setText(getString(R.string.content_days, habitDetail.doneDay));


            mCalendarView.setOnCalendarSelectListener(this);
            // Scroll bounds are set from the view's month after any jump. curYear and curMonth are
            // seeded here, and onCalendarSelect keeps them current afterwards for the arrow
            // buttons.
            updateScrollable(mCalendarView.getCurYear(), mCalendarView.getCurMonth());
            mNestedScrollView.setOnScrollChangeListener(scrollListener);

            curYear = mCalendarView.getCurYear();
            curMonth = mCalendarView.getCurMonth();

            willToastShown = SharedPreferencesUtil.getInstance(getApplicationContext()).get("IS_TOAST_CALENDAR_WILL", false);
            doneToastShown = SharedPreferencesUtil.getInstance(getApplicationContext()).get("IS_TOAST_CALENDAR_DONE", false);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick({R.id.back_icon, R.id.delete, R.id.edit, R.id.mood_record,R.id.allow_left,R.id.allow_right})
    public void handleOnclick(View view) {

        switch (view.getId()) {
            //删除习惯
            case R.id.delete:
                // The presenter receives the white icon and high color along with the habit id.
                EventUtils.event(EventUtils.KEY_HABITS_INFO_DEL_CLICK);
                ((HabitRecordContract.HabitRecordPresenter) presenter).deleteHabit(this, habitDetail.content.whiteIcon, habitDetail.content.highColor, habitDetail.id);
                break;
            //更新习惯
            case R.id.edit:
                Bundle b = new Bundle();
                // Edit opens the write page with the full detail and EXTRA_IS_UPDATE_HABIT set to
                // true.
                b.putSerializable("EXTRA_DATA_HABIT_DETAIL", habitDetail);
                b.putBoolean("EXTRA_IS_UPDATE_HABIT", true);
                navigateTo(AddHabitWriteActivity.class, b);
                break;
            //心情记录
            case R.id.mood_record:
                Bundle bundle = new Bundle();
                // The mood page receives only the habit's tid and title, wrapped in a new
                // MoodEntity.
                MoodEntity moodEntity = new MoodEntity();
                moodEntity.tid = habitDetail.tid;
                moodEntity.title = habitDetail.content.title;
                bundle.putSerializable("EXTRA_MOOD_ENTITY", moodEntity);
                navigateTo(MyRecordActivity.class, bundle);
                break;
            //返回
            case R.id.back_icon:
                finish();
                break;
            //上月
            case R.id.allow_left:
                // Arrow taps are checked against curYear and curMonth; e.g. with end 2020/3, a
                // current 2020/2 passes canNavigateNext, while 2020/3 fails and shows the no-next
                // toast.
                if (canNavigatePrev(curYear, curMonth)) {
                    mCalendarView.scrollToPreviousMonth();
                } else {
                    ToastUtils.show(R.string.toast_no_last);
                }
                break;
            //下月
            case R.id.allow_right:
                if (canNavigateNext(curYear, curMonth)) {
                    mCalendarView.scrollToNextMonth();
                } else {
                    ToastUtils.show(R.string.toast_no_next);
                }
                break;
        }
    }

    @Override
    public void onHabitLoaded(HabitDetailEntity detail) {
        // Replaces the detail and redraws the whole page, which also issues a new calendar load.
        habitDetail = detail;
        bindHabitData();
    }

    @Override
    public void onHabitDeleted() {
        // Other pages learn of the deletion through a DeleteHabit event carrying the id, and the
        // widget provider through the RECEIVER_REFRESH broadcast.
        DeleteHabit event = new DeleteHabit();
        event.habitId = habitDetail.id;
        EventBus.getDefault().post(event);
        sendBroadcast(new Intent(DefaultWidgetProvider.RECEIVER_REFRESH));

        ToastUtils.show(R.string.toast_delete_habit_success);
        // The page closes 500 ms later, through a task posted on the title background view.
        mTitleBg.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    public void onCalendarSchemeLoaded(Map<String, CalendarEntity> schemeMap, long curMonthStartTime) {
        try {
            // Paints the month's schemes, then records its start time so that the next
            // onCalendarSelect for that month passes false.
            mCalendarView.setSchemeDate(schemeMap);
            addMarkedTime(curMonthStartTime);
        }catch (Exception e){

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in initPage under the same key.
        outState.putSerializable("KEY_SAVE_HABIT_DETAIL", habitDetail);
    }

    @Override
    public void onBackPressed() {
        // While the guide is up, back closes it, stores its flags and requests permissions instead
        // of leaving the page.
        if (guideShowing) {
            dismissGuide();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Sets the month view's left and right scroll flags: at or before the start year and month
     * only left is true, at or after the end only right, otherwise both. E.g. with start 2020/3,
     * the month 2020/2 gives (true, false).
     */
    private void updateScrollable(int year, int month) {
        if (year <= startYear && month <= startMonth) {
            setScrollable(true, false);
        } else if (year >= endYear && month >= endMonth) {
            setScrollable(false, true);
        } else {
            setScrollable(true, true);
        }
    }


    /**
     * E.g. with end 2020/3, 2019/5 and 2020/2 return true, and 2020/3 returns false.
     */
    private boolean canNavigateNext(int year, int month) {
        return (year < endYear) || (month < endMonth);
    }

    /**
     * E.g. with start 2020/3, 2020/4 returns true and 2020/3 returns false.
     */
    private boolean canNavigatePrev(int year, int month) {
        return (year > startYear) || (month > startMonth);
    }

    private void setScrollable(boolean allowLeft, boolean allowRight) {
        try {
            mCalendarView.setMonthViewLeftScrollable(allowLeft);
            mCalendarView.setMonthViewRightScrollable(allowRight);
        }catch (Exception e){

        }

    }


    /**
     * Month the calendar shows, read by the arrow buttons; seeded in bindHabitData and updated in
     * onCalendarSelect.
     */
    private int curYear;
    private int curMonth;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(CalendarEntity calendar, boolean isClick) {

        try {
            mDateTextView.setText(getResources().getStringArray(R.array.month_string_array)[calendar.getMonth() - 1] + "  " + calendar.getYear());
            //更新导航条
            curYear = calendar.getYear();
            curMonth = calendar.getMonth();
            // Bounds are refreshed before the month's data is requested. The last argument is true
            // only when this month's start time is not yet in markedTimes.
            updateScrollable(calendar.getYear(), calendar.getMonth());

            //重新加载缓存
            long startTime = TimeUtils.getMonthStartTime(calendar.getYear(), calendar.getMonth());

            ((HabitRecordContract.HabitRecordPresenter) presenter).loadCalendarData(habitDetail.id, startTime, TimeUtils.getMonthEndTime(calendar.getYear(), calendar.getMonth()), isUnmarked(startTime));
        } catch (Exception e){

        }
    }

    @Override
    public void onCalendarSelectOnly(CalendarEntity calendar) {
    }

    /**
     * True when nothing is recorded or startTime is absent; after a reload clears the list, every
     * month counts as unmarked again.
     */
    private boolean isUnmarked(long startTime) {
        return markedTimes == null || markedTimes.isEmpty() || !markedTimes.contains(startTime);
    }

    /**
     * Start times of months whose schemes were already loaded. Created lazily by addMarkedTime;
     * duplicates are not filtered.
     */
    private List<Long> markedTimes;

    public void addMarkedTime(long startTime) {
        if (markedTimes == null) {
            markedTimes = new ArrayList<>();
        }
        markedTimes.add(startTime);
    }


    /**
     * Habit, sign and message change events all do the same thing: reload the detail and empty
     * markedTimes, so the next month select requests data with true again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHabitChange(HabitUpdate event){
        ((HabitRecordContract.HabitRecordPresenter) presenter).loadHabitDetail(habitDetail.id);
        markedTimes.clear();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarScroll(CalendarScroll event){
        // A CalendarScroll with left set shows the no-next toast; otherwise the no-last toast is
        // shown.
        if(event == null)
            return ;
        if(event.left){
            ToastUtils.show(R.string.toast_no_next);
        } else {
            ToastUtils.show(R.string.toast_no_last);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarOnClick(CalendarOnClick event){
        if(event == null || event.calendarEntity == null)
            return;
        //补签
        try {
            // Only for status 0 and a missed day: the sign page opens with sign set to false and
            // the tapped day's millis. dayType becomes 2 when the day is not today, else 0.
            // habitDetail is changed in place, so this page keeps those values too.
            if(habitDetail.status == 0 && TextUtils.equals( event.calendarEntity.getScheme(), getString(R.string.scheme_miss))){
                habitDetail.dayType = event.calendarEntity.isCurrentDay() ? 0 : 2;
                habitDetail.sign = false;
                habitDetail.datetimeHandle = event.calendarEntity.getTimeInMillis();
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_DATA_HABIT_DETAIL", habitDetail);
                navigateTo(SignActivity.class, bundle);
                //完成日期的Toast
            } else if(!doneToastShown && TextUtils.equals( event.calendarEntity.getScheme(), getString(R.string.scheme_done))){
                // A tap on a done day shows its hint only once ever: the flag is saved to
                // preferences and mirrored in doneToastShown so later taps skip it. Future days
                // work the same way with the will flag.
                ToastUtils.show(R.string.toast_calendar_done);
                SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_TOAST_CALENDAR_DONE", true);
                doneToastShown = true;

                //将来打卡日期的Toast
            } else if(!willToastShown && TextUtils.equals( event.calendarEntity.getScheme(), getString(R.string.scheme_will))){
                ToastUtils.show(R.string.toast_calendar_will);
                SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_TOAST_CALENDAR_WILL", true);
                willToastShown = true;
            }
        } catch (Exception e){
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignStatusChange(SignStatusChange event){
        ((HabitRecordContract.HabitRecordPresenter) presenter).loadHabitDetail(habitDetail.id);
        markedTimes.clear();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageStatusChange(MessageStatusChange event){
        ((HabitRecordContract.HabitRecordPresenter) presenter).loadHabitDetail(habitDetail.id);
        markedTimes.clear();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_habit_record;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private static void onContainerClick(View v) {
    }


}
