/*
 * Loads the habit list from the server and shows it as cards, and loads it again whenever a
 * RefreshHabit or DeleteHabit event arrives. The fragment registers with EventBus once its view is
 * ready and unregisters in onDestroy. The event handlers and the load results both run on the main
 * thread, the results because RxHelper.wrap observes there. When AddServerCreateToCalendar
 * arrives, calendar reminders are written for whatever list is shown at that moment.
 */
package com.bratenor.huotu.habit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bratenor.huotu.R;
import com.bratenor.huotu.add.mould.AddHabitMouldActivity;
import com.bratenor.huotu.base.BaseListFragment;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.data.repository.habit.HabitRepository;
import com.bratenor.huotu.habit.record.HabitRecordActivity;
import com.bratenor.huotu.home.HabitCardAdapter;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.WeekStatus;
import com.bratenor.huotu.model.event.AddServerCreateToCalendar;
import com.bratenor.huotu.model.event.DeleteHabit;
import com.bratenor.huotu.model.event.RefreshHabit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Habits list page (second tab): all the habits of this device. A tap opens the habit's record page,
 * the add control the habit templates.
 */
public class HabitFragment extends BaseListFragment {
    private HabitCardAdapter adapter;

    @Override
    protected Contracts.Presenter createPresenter() {
        // No presenter; the fragment calls the API itself in startLoad.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_habit;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter = new HabitCardAdapter();
        // Looks up the habit at the tapped position in the adapter's current data.
        adapter.setOnItemClickListener((a, view, position) -> openRecord(adapter.getItem(position)));
        return adapter;
    }

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        super.onViewReady(rootView, savedInstanceState);
        rootView.findViewById(R.id.add_habit).setOnClickListener(v -> navigateTo(AddHabitMouldActivity.class));
        // This registration pairs with the unregister in onDestroy, and the @Subscribe methods
        // receive no events before it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void startLoad() {
        // The superclass's load step runs first; the list request then replaces the adapter data
        // on success, and a failure only shows the error message as a toast.
        super.startLoad();
        RxHelper.wrap(HttpManager.getInstance().getApiService().getHabitList())
                .subscribe(new ResponseObserver<List<HabitDetailEntity>>() {
                    @Override
                    public void response(List<HabitDetailEntity> list) {
                        adapter.setNewData(list);
                    }

                    @Override
                    public void error(BaseException e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void openRecord(HabitDetailEntity habit) {
        Bundle bundle = new Bundle();
        // The habit travels as a Serializable under this key inside the bundle.
        bundle.putSerializable("EXTRA_DATA_HABIT_DETAIL", habit);
        navigateTo(HabitRecordActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHabit(RefreshHabit event) {
        startLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteHabit(DeleteHabit event) {
        startLoad();
    }

    /** Writes every listed habit's reminders into the device calendar. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddServerCreateToCalendar(AddServerCreateToCalendar event) {
        for (HabitDetailEntity habit : adapter.getData()) {
            List<WeekStatus> week = new ArrayList<>();
            // week is a comma-separated list whose entries are trimmed before parsing, so "1, 3,5"
            // gives 1, 3 and 5; each entry must parse as an integer.
            for (String day : habit.week.split(",")) {
                week.add(new WeekStatus(null, null, Integer.parseInt(day.trim()), habit));
            }
            // beginTime and endTime are in seconds, so they are multiplied by 1000 for Date. The
            // events are written later on the io scheduler, so this loop does not wait for them.
            HabitRepository.getInstance().addCalendarEvents(habit.content.title, habit.content.desc,
                    new Date(habit.beginTime * 1000), new Date(habit.endTime * 1000), week,
                    TextUtils.join(",", habit.content.remindTime), habit.id);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
