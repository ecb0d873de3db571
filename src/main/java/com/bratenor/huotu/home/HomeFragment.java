/*
 * Lists today's habits as cards and opens SignActivity with the tapped habit in its bundle.
 * startLoad fetches the list from the server and replaces the adapter's data. When the list is not
 * empty, it also posts the first habit and the list's top offset as EventBus events. The fragment
 * registers with EventBus once its view is ready and unregisters in onDestroy. A RefreshHome or
 * SignStatusChange event reloads the list on the main thread.
 */
package com.bratenor.huotu.home;

import android.os.Bundle;
import android.view.View;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseListFragment;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.home.handle.SignActivity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.event.HomeFirstItemResult;
import com.bratenor.huotu.model.event.ItemMarginTop;
import com.bratenor.huotu.model.event.RefreshHome;
import com.bratenor.huotu.model.event.SignStatusChange;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Today's habits page (first tab). A tap opens SignActivity for the habit; the first habit and its
 * card's top go to MainActivity's home guide.
 */
public class HomeFragment extends BaseListFragment {
    private HabitCardAdapter adapter;

    @Override
    protected Contracts.Presenter createPresenter() {
        // There is no presenter: this page calls the server directly in startLoad.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_home;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        adapter = new HabitCardAdapter();
        // The habit is looked up by position in the adapter's current data at click time, so the
        // click follows the latest setNewData.
        adapter.setOnItemClickListener((a, view, position) -> openSign(adapter.getItem(position)));
        return adapter;
    }

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        super.onViewReady(rootView, savedInstanceState);
        // Registering here rather than at creation means events posted before the view is ready
        // are missed; this is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void startLoad() {
        super.startLoad();
        // Each call starts a new request, and its result replaces the whole list rather than
        // appending to it.
        RxHelper.wrap(HttpManager.getInstance().getApiService().getTodayHabits())
                .subscribe(new ResponseObserver<List<HabitDetailEntity>>() {
                    @Override
                    public void response(List<HabitDetailEntity> list) {
                        adapter.setNewData(list);
                        // An empty day posts neither the first-item event nor the margin event.
                        if (!list.isEmpty()) {
                            EventBus.getDefault().post(new HomeFirstItemResult(list.get(0)));
                            // The first card lies at the list's top, so the guide's card goes there.
                            EventBus.getDefault().post(new ItemMarginTop(rootLayout.findViewById(R.id.recycler_view).getTop()));
                        }
                    }

                    @Override
                    public void error(BaseException e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void openSign(HabitDetailEntity habit) {
        Bundle bundle = new Bundle();
        // The habit travels as a Serializable under this key.
        bundle.putSerializable("EXTRA_DATA_HABIT_DETAIL", habit);
        navigateTo(SignActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHome(RefreshHome event) {
        startLoad();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignStatusChange(SignStatusChange event) {
        startLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
