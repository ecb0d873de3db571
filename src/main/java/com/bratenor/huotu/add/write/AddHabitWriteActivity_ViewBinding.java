/*
 * Binds AddHabitWriteActivity's form views to its fields and routes five clickable views to its
 * handleOnclick. The constructor finds each view under source by id and checks its type where a
 * field needs one. Each clickable view gets a debouncing click listener. unbind() nulls the
 * activity's fields, then detaches those listeners and drops the views it kept for that purpose.
 */
package com.bratenor.huotu.add.write;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratenor.huotu.R;
import com.bratenor.huotu.view.GradientCircle;

public class AddHabitWriteActivity_ViewBinding implements Unbinder {
    private AddHabitWriteActivity target;

    /**
     * Kept so unbind() can remove the click listeners. title_remind_sound has no activity field,
     * so this is the only reference to it.
     */
    private View viewActionTime;
    private View viewRemindSound;
    private View viewStartDate;
    private View viewEndDate;
    private View viewTitleRemindSound;

    @UiThread
    public AddHabitWriteActivity_ViewBinding(AddHabitWriteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddHabitWriteActivity_ViewBinding(final AddHabitWriteActivity target, View source) {
        this.target = target;

        // One local is reused for each view that needs both a field and a click listener.
        View view;
        target.mIconBg = Utils.findRequiredViewAsType(source, R.id.icon_bg, "field 'mIconBg'", GradientCircle.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.input_title, "field 'mTitle'", EditText.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.detail, "field 'mDesc'", EditText.class);
        target.mWeekList = Utils.findRequiredViewAsType(source, R.id.week_list, "field 'mWeekList'", RecyclerView.class);
        target.mReminderList = Utils.findRequiredViewAsType(source, R.id.reminder_list, "field 'mReminderList'", RecyclerView.class);
        // The description names the field and the method, and it ends up in the exception message
        // if the view is missing.
        view = Utils.findRequiredView(source, R.id.action_time, "field 'mActionTime' and method 'handleOnclick'");
        // castView checks the view found above against TextView before it is stored.
        target.mActionTime = Utils.castView(view, R.id.action_time, "field 'mActionTime'", TextView.class);
        viewActionTime = view;
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap reaches handleOnclick once. All five views share that method, which receives
        // the tapped view as its argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.remind_sound, "field 'mRemindSound' and method 'handleOnclick'");
        target.mRemindSound = Utils.castView(view, R.id.remind_sound, "field 'mRemindSound'", TextView.class);
        viewRemindSound = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.start_date, "field 'mTVStartDate' and method 'handleOnclick'");
        target.mTVStartDate = Utils.castView(view, R.id.start_date, "field 'mTVStartDate'", TextView.class);
        viewStartDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.end_date, "field 'mTVEndDate' and method 'handleOnclick'");
        target.mTVEndDate = Utils.castView(view, R.id.end_date, "field 'mTVEndDate'", TextView.class);
        viewEndDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        target.mWeeklyTip = Utils.findRequiredViewAsType(source, R.id.weekly_tip, "field 'mWeeklyTip'", TextView.class);
        // Only a click handler is bound here; the activity gets no field for this view.
        view = Utils.findRequiredView(source, R.id.title_remind_sound, "method 'handleOnclick'");
        viewTitleRemindSound = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddHabitWriteActivity target = this.target;
        // A second unbind fails here because the first one nulled target, so the listener removal
        // below runs at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields means the activity no longer holds the form's views after unbind.
        target.mIconBg = null;
        target.mIcon = null;
        target.mTitle = null;
        target.mDesc = null;
        target.mWeekList = null;
        target.mReminderList = null;
        target.mActionTime = null;
        target.mRemindSound = null;
        target.mTVStartDate = null;
        target.mTVEndDate = null;
        target.mWeeklyTip = null;

        // Each listener is removed before its view is dropped, so a tap after unbind no longer
        // calls into the activity.
        viewActionTime.setOnClickListener(null);
        viewActionTime = null;
        viewRemindSound.setOnClickListener(null);
        viewRemindSound = null;
        viewStartDate.setOnClickListener(null);
        viewStartDate = null;
        viewEndDate.setOnClickListener(null);
        viewEndDate = null;
        viewTitleRemindSound.setOnClickListener(null);
        viewTitleRemindSound = null;
    }
}
