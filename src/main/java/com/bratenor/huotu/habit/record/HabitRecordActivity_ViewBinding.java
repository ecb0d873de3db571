/*
 * Connects HabitRecordActivity to its layout: the constructor finds each annotated view under the
 * given root and stores it in the activity's fields, then wires six buttons to handleOnclick
 * through debouncing listeners. unbind reverses this, nulling the fields and detaching the
 * listeners, and can succeed only once per binding.
 */
package com.bratenor.huotu.habit.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratenor.huotu.R;
import com.bratenor.huotu.view.calendar.CalendarView;

public class HabitRecordActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a second unbind is detected.
     */
    private HabitRecordActivity target;

    /**
     * Kept so that unbind can detach their click listeners.
     */
    private View viewBackIcon;
    private View viewEdit;
    private View viewDelete;
    private View viewMoodRecord;
    private View viewAllowLeft;
    private View viewAllowRight;

    @UiThread
    public HabitRecordActivity_ViewBinding(HabitRecordActivity target) {
        // With no explicit root, the window's decor view is searched, which covers the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HabitRecordActivity_ViewBinding(final HabitRecordActivity target, View source) {
        this.target = target;

        View view;
        // The findRequiredView calls throw if the id is absent or of the wrong type, and the
        // quoted description names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'mTitle'", TextView.class);
        target.mProgressValue = Utils.findRequiredViewAsType(source, R.id.progress_value, "field 'mProgressValue'", TextView.class);
        target.mMissValue = Utils.findRequiredViewAsType(source, R.id.miss_value, "field 'mMissValue'", TextView.class);
        target.mCompleteValue = Utils.findRequiredViewAsType(source, R.id.complete_value, "field 'mCompleteValue'", TextView.class);
        target.mTitleBg = Utils.findRequiredView(source, R.id.title_bg, "field 'mTitleBg'");
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
        target.mTitleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mBgArc = Utils.findRequiredView(source, R.id.bg_arc, "field 'mBgArc'");
        target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateTextView'", TextView.class);
        // Here the description names the click method instead, so a missing button's error points
        // to handleOnclick.
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'handleOnclick'");
        viewBackIcon = view;
        // DebouncingOnClickListener ignores clicks that follow right after a handled one, so a
        // quick double tap runs handleOnclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit, "method 'handleOnclick'");
        viewEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete, "method 'handleOnclick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mood_record, "method 'handleOnclick'");
        viewMoodRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.allow_left, "method 'handleOnclick'");
        viewAllowLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.allow_right, "method 'handleOnclick'");
        viewAllowRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HabitRecordActivity target = this.target;
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mProgressValue = null;
        target.mMissValue = null;
        target.mCompleteValue = null;
        target.mTitleBg = null;
        target.mCalendarView = null;
        target.mTitleLayout = null;
        target.mNestedScrollView = null;
        target.mBgArc = null;
        target.mDateTextView = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // anonymous listeners that capture the activity.
        viewBackIcon.setOnClickListener(null);
        viewBackIcon = null;
        viewEdit.setOnClickListener(null);
        viewEdit = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewMoodRecord.setOnClickListener(null);
        viewMoodRecord = null;
        viewAllowLeft.setOnClickListener(null);
        viewAllowLeft = null;
        viewAllowRight.setOnClickListener(null);
        viewAllowRight = null;
    }
}
