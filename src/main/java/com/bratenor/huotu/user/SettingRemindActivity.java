/*
 * Reminder settings screen with three switches: push notifications, writing to the calendar, and a
 * normally hidden server switch. The push switch sends its new state to the server, stores
 * IS_OPEN_PUSH only on success and flips back on error. Turning the calendar switch off opens a
 * dialog, and IS_WRITE_CALENDAR becomes false only on confirm. Taps on tip_setting_push feed
 * RemindHandler, which reveals the server switch and records IS_CHANGE_SERVER_OPENED so that later
 * visits show it at once. Toggling the server switch rebuilds HttpManager and swaps
 * GlobalConfig.Api.baseUrl between two hosts.
 */
package com.bratenor.huotu.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.GlobalConfig;
import com.bratenor.huotu.base.TitleBarBuilder;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.dialog.DefaultDialog;
import com.bratenor.huotu.utils.CalendarManager;
import com.bratenor.huotu.utils.EventUtils;
import com.bratenor.huotu.utils.SharedPreferencesUtil;

import java.lang.ref.WeakReference;

public class SettingRemindActivity extends BaseActivity {

    /**
     * Counts taps; five quick taps reveal the server switch, the counter resets 2s after the last tap.
     */
    private static class RemindHandler extends Handler {
        /**
         * The weak reference keeps queued messages and the delayed reset from holding a destroyed
         * activity alive.
         */
        private final WeakReference<SettingRemindActivity> activityRef;
        /**
         * Read and written only inside handleMessage, on the looper the handler was created on.
         */
        private int pressCount;
        /**
         * A single Runnable kept in a field, so that removeCallbacks can find and cancel the
         * pending reset; a new lambda per tap would not match.
         */
        private final Runnable resetRunnable = () -> this.resetCounter();

        RemindHandler(SettingRemindActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1000 is the reset sent through resetRunnable; what 10 is one tap from
            // handleOnclick.
            if (msg.what == 1000) {
                this.pressCount = 0;
            } else if (msg.what == 10) {
                // Each tap cancels both a queued 1000 message and the delayed runnable, then
                // schedules a fresh reset, so the window restarts at every tap. Example: taps at
                // 0, 1.5, 3, 4 and 5.5 seconds reach a count of 5 because no gap reaches 2
                // seconds; a 2.5-second pause sets the count back to 0.
                removeMessages(1000);
                removeCallbacks(resetRunnable);
                this.pressCount += 1;
                // Because the check is at least 5, every further tap inside the window calls
                // showServerSwitch again, which re-sets the switch and re-saves the preference.
                if (this.pressCount >= 5) {
                    activityRef.get().showServerSwitch();
                }
                postDelayed(resetRunnable, 2000);
            }
        }

        private void resetCounter() {
            // The reset goes through a message instead of clearing the counter directly, so
            // pressCount changes only in handleMessage.
            sendEmptyMessage(1000);
        }
    }

    /*--------------------------------------通知设置-------------------------------*/
    @BindView(R.id.switch_notification)
    Switch mNotificationSwitch;
    /*--------------------------------------写入日历-------------------------------*/
    @BindView(R.id.switch_calendar)
    Switch mChangeCalendarSwitch;

    /**
     * Created in initPage; onDestroy empties its queue and sets it to null.
     */
    private RemindHandler messageHandler;

    /*--------------------------------------切换服务器-----------------------------*/
    @BindView(R.id.tip_setting_server)
    View mNetChange;
    @BindView(R.id.switch_server)
    Switch mChangeServerSwitch;

    @Override
    protected TitleBarBuilder createTitleBarHelper(View rootView) {
        return new TitleBarBuilder(rootView)
                .enableBack()
                .setBackIcon(R.mipmap.icon_back_white)
                .setTitleColor(Color.WHITE)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.text_gray))
                .setTitle(R.string.title_setting_remind);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), R.color.text_gray), 0);

        // Both preferences default to true when never stored.
        boolean isOpenChangeCalendar = SharedPreferencesUtil
                .getInstance(getApplicationContext())
                .get("IS_WRITE_CALENDAR", true);

        boolean isPushOpened = SharedPreferencesUtil.getInstance(getApplicationContext())
                .get("IS_OPEN_PUSH", true);

        /*--------------------------------------通知设置-------------------------------*/
        mNotificationSwitch.setChecked(isPushOpened);
        // Attached after setChecked, so restoring IS_OPEN_PUSH does not send a request to the
        // server.
        mNotificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onPushSwitchChanged(buttonView, isChecked));


        /*--------------------------------------切换服务器-----------------------------*/
        this.messageHandler = new RemindHandler(this);
        // Shows the server switch at once if five taps revealed it on an earlier visit.
        initServerSwitch();

        /*--------------------------------------写入日历-------------------------------*/
        mChangeCalendarSwitch.setChecked(isOpenChangeCalendar);
        // Attached after setChecked, so restoring the saved calendar state neither opens the
        // delete dialog nor logs an event.
        mChangeCalendarSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onCalendarSwitchChanged(buttonView, isChecked));
    }

    private void onPushSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // The event is logged right after the request is sent, so it records the user's choice
        // whether or not the server later accepts it.
        updatePushSetting(isChecked);
        if (isChecked) {
            EventUtils.event(EventUtils.KEY_TAB1_MORE_SET_PUSH_OPERA,
                    "open");
        } else {
            EventUtils.event(EventUtils.KEY_TAB1_MORE_SET_PUSH_OPERA,
                    "close");
        }
    }

    private void onCalendarSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning off leaves the preference to the dialog's outcome; turning on stores true at
        // once without asking.
        if (!isChecked) {
            showDeleteCalendarDialog();
        } else {
            EventUtils.event(EventUtils.KEY_TAB1_MORE_SET_CALENDAR_OPERA,
                    "open");
            SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_WRITE_CALENDAR", true);
        }
    }

    private void updatePushSetting(boolean enabled) {
        // The API receives the flag as the string 1 or 0; the second argument is passed as null.
        RxHelper.wrap(HttpManager.getInstance().getApiService().setPushEnabled((enabled ? "1" : "0"), null))
                .subscribe(new ResponseObserver<Object>() {

                    @Override
                    public void response(Object data) {
                        // Written only after the server accepts, so on failure IS_OPEN_PUSH keeps
                        // its previous value.
                        SharedPreferencesUtil
                                .getInstance(getApplicationContext()).put("IS_OPEN_PUSH", enabled);
                    }

                    @Override
                    public void error(BaseException exception) {
                        // Flipped back without the listener, which would send the setting again.
                        mNotificationSwitch.setOnCheckedChangeListener(null);
                        mNotificationSwitch.setChecked(!mNotificationSwitch.isChecked());
                        mNotificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onPushSwitchChanged(buttonView, isChecked));
                        ToastUtils.show(exception.getMessage());
                    }
                });
    }

    private void showDeleteCalendarDialog() {
        DefaultDialog deleteDialog = new DefaultDialog(this);
        // Not cancelable, so the dialog can only be left through yes or no, and one of the two
        // handlers always runs.
        deleteDialog.setCancelable(false);
        deleteDialog.setPositiveText(getString(R.string.yes));
        deleteDialog.setNegativeText(getString(R.string.no));
        deleteDialog.setMessage(getString(R.string.tip_delete_calendar_event));
        // The checkbox decides in onDeleteConfirmed whether CalendarManager.deleteAll runs;
        // confirming without it still stores IS_WRITE_CALENDAR as false.
        deleteDialog.setCheckBoxVisible(true);
        deleteDialog.setPositiveListener(v -> onDeleteConfirmed(deleteDialog, v));
        deleteDialog.setNegativeListener(v -> onDeleteCancelled(v));
        // A new dialog is built on every call, so this check only guards against showing this
        // instance twice.
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
    }

    private void onDeleteConfirmed(DefaultDialog deleteDialog, View v) {
        if (deleteDialog.isChecked()) {
            CalendarManager.deleteAll(getApplicationContext());
        }
        EventUtils.event(EventUtils.KEY_TAB1_MORE_SET_CALENDAR_OPERA, "close");
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_WRITE_CALENDAR", false);

    }

    private void onDeleteCancelled(View v) {
        // Re-checking the switch fires onCalendarSwitchChanged with true, which logs an open event
        // and stores IS_WRITE_CALENDAR true again.
        mChangeCalendarSwitch.setChecked(true);
    }

    private void initServerSwitch() {
        boolean isChangeServerOpened = SharedPreferencesUtil
                .getInstance(getApplicationContext())
                .get("IS_CHANGE_SERVER_OPENED", false);
        // Until the switch has been revealed once, the server views keep the visibility from the
        // layout and no listener is attached.
        if (!isChangeServerOpened) {
            return;
        }

        mNetChange.setVisibility(View.VISIBLE);
        mChangeServerSwitch.setVisibility(View.VISIBLE);
        // Checked stands for the host without qa in its URL. The state is set before the listener
        // is attached, so showing it does not swap servers.
        if (GlobalConfig.Api.baseUrl.contains("qa")) {
            mChangeServerSwitch.setChecked(false);
        } else {
            mChangeServerSwitch.setChecked(true);
        }
        mChangeServerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onServerSwitchChanged(buttonView, isChecked));
    }

    /**
     * Assigns the global GlobalConfig.Api.baseUrl, so the chosen host is read wherever that field
     * is used later in the process. Checked selects the host without qa, matching how
     * initServerSwitch and showServerSwitch set the switch.
     */
    private static void onServerSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        HttpManager.getInstance().rebuild();
        if (isChecked) {
            GlobalConfig.Api.baseUrl = "http://service.example/";
        } else {
            GlobalConfig.Api.baseUrl = "http://service-qa.example/";
        }
    }

    @OnClick(R.id.tip_setting_push)
    public void handleOnclick() {
        // Every tap on the push tip row counts toward revealing the server switch.
        messageHandler.sendEmptyMessage(10);
    }

    private void showServerSwitch() {
        // The switch reflects the current host before its listener is attached, so setting the
        // state here does not trigger a swap.
        if (GlobalConfig.Api.baseUrl.contains("qa")) {
            mChangeServerSwitch.setChecked(false);
        } else {
            mChangeServerSwitch.setChecked(true);
        }
        mNetChange.setVisibility(View.VISIBLE);
        mChangeServerSwitch.setVisibility(View.VISIBLE);
        mChangeServerSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onServerSwitchChanged(buttonView, isChecked));
        // Persisted so that initServerSwitch reveals the switch on later visits without the five
        // taps.
        SharedPreferencesUtil
                .getInstance(getApplicationContext())
                .put("IS_CHANGE_SERVER_OPENED", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            // Clearing all callbacks and messages cancels any pending reset, so nothing runs after
            // the activity is destroyed.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting_remind;
    }

    @Override
    protected Contracts.Presenter createPresenter() {
        return null;
    }
}
