/*
 * Base for list fragments: the ListController is built from onViewReady on first view creation.
 * The load methods rebuild it on demand after onDestroyView has released it, because a reused view
 * does not pass through onViewReady again. Load errors and the footer are shown through the host
 * activity, so messages cover the whole activity page.
 */
package com.bratenor.huotu.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.model.BaseEntity;
import com.bratenor.huotu.utils.L;
import com.bratenor.huotu.view.CustomLinearLayoutManager;

/**
 * 有着数据列表结构的Fragment基类, 宿主Activity应该是BaseActivity
 */
public abstract class BaseListFragment<P extends Contracts.Presenter<V>,
        V extends Contracts.BaseView, T extends BaseEntity> extends BaseFragment<P, V> implements Contracts.ListView {
    protected ListController listController;
    protected boolean autoLoad;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_list;
    }

    /**
     * 列表布局方式, 默认是线性布局
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new CustomLinearLayoutManager(activity);
    }

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        // super runs first and may already call onLazyLoad; if that starts a load, the controller
        // is built there and initListController below only logs.
        super.onViewReady(rootView, savedInstanceState);
        initListController();
        onListControllerReady();
        // Auto-loads by default through isAutoLoad; the autoLoad field only becomes the argument
        // of startLoad(boolean).
        if (isAutoLoad()) {
            startLoad();
            startLoad(autoLoad);
        }
        setupRecyclerView(listController.getRecyclerView());
    }

    /**
     * 创建ListController, 并设置适配器、Presenter和布局方式
     */
    protected void initListController() {
        // Needs the root view, and creates the presenter if none exists yet so the controller gets
        // one. With a controller already present or no root view it only logs.
        if (listController == null && rootLayout != null) {
            if (presenter == null) {
                presenter = createPresenter();
            }
            listController = new ListController<>(rootLayout, this)
                    .setAdapter(createAdapter()).setPresenter(presenter)
                    .setLayoutManager(createLayoutManager());
        } else {
            L.e("TAG_REFRESH", "initListController mListController" + listController + "  mRootView" + rootLayout);
        }
    }

    protected void updateState(int newState) {
        if (listController == null) {
            initListController();
        }
        listController.setState(newState);
    }

    @Override
    public void startLoad() {
        if (listController == null) {
            initListController();
        }
        // Still null when no root view exists yet; the call is then dropped.
        if (listController == null) {
            return;
        }
        // Clears the controller's refreshing state before marking it as loading; both overloads do
        // the same and ignore the argument.
        listController.setRefreshing(false);
        listController.mode = 1;
        listController.loading = true;
    }

    @Override
    public void startLoad(boolean isRefreshing) {
        if (listController == null) {
            initListController();
        }
        if (listController == null) {
            return;
        }
        listController.setRefreshing(false);
        listController.mode = 1;
        listController.loading = true;
    }

    @Override
    public void loadMore(int page) {
        if (listController == null) {
            initListController();
        }
        listController.loading = false;
    }

    /**
     * 创建适配器,子类重写
     */
    protected abstract BaseRecyclerAdapter createAdapter();

    protected void onListControllerReady() {

    }


    /**
     * 允许子类对RecyclerView添加分割线,滑动监听等等操作
     */
    protected void setupRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * 是否在视图就绪后自动开始加载
     */
    protected boolean isAutoLoad() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view; the load methods rebuild it if the view is created again.
        if (listController != null) {
            listController.release();
            listController = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listController != null) {
            listController.release();
            listController = null;
        }

    }

    @Override
    public void onError(int stateCode) {
        // Same mapping as the activity base, but shown on the host: code 1 shows the empty
        // message, every other code a retry that reloads and calls setFooterVisible(false) on the
        // host.
        switch (stateCode) {
            case 0:
                activity.showMessage(R.string.click_retry, this::onRetryClick);
                break;
            case 1:
                activity.showDefaultEmptyView();
                break;
            default:
                activity.showMessage(R.string.click_retry, this::onRetryTap);
                break;
        }
    }

    private void onRetryClick(View v) {
        startLoad();
        activity.setFooterVisible(false);
    }

    private void onRetryTap(View v) {
        startLoad();
        activity.setFooterVisible(false);
    }


    @Override
    public void onLoadResult(boolean hasFetchedAll) {
        activity.setFooterVisible(hasFetchedAll);
    }

}
