/*
 * Base for list pages: the page layout is layout_base_list, and once BaseActivity.onCreate has
 * finished a ListController is built on rootLayout with the subclass adapter and layout manager.
 * The presenter is handed to it after afterCreate, and loading starts there only when autoLoad is
 * set. Load errors show a retry or empty message over the page, and an adapter observer removes
 * that message once items arrive.
 */
package com.bratenor.huotu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.model.BaseEntity;
import com.bratenor.huotu.view.CustomLinearLayoutManager;

/**
 * 列表页面的Activity基类, 布局文件是layout_base_list
 */
public abstract class BaseListActivity<P extends Contracts.Presenter<V>, V extends Contracts.BaseView,
        T extends BaseEntity> extends BaseActivity<P, V> implements Contracts.ListView {
    /**
     * Built in onCreate after the base setup, so initPage and onContentReady run before it exists;
     * subclasses can use it from afterCreate onward.
     */
    protected ListController listController;
    protected boolean isRefreshing;
    /**
     * False unless a subclass sets it, at the latest in afterCreate.
     */
    protected boolean autoLoad;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_list;
    }

    @Override
    protected void initPage(@Nullable Bundle savedState) {
    }

    // 创建适配器,子类重写
    protected abstract BaseRecyclerAdapter createAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listController = new ListController<>(rootLayout, this)
                .setAdapter(createAdapter()).setLayoutManager(createLayoutManager());
        // The empty or retry message over the page (showMessage) goes once the list shows items.
        RecyclerView.Adapter<?> items = listController.getRecyclerView().getAdapter();
        // Only change and insert notifications are watched; removals leave any message in place.
        items.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (items.getItemCount() > 0) {
                    rootLayout.removeView(rootLayout.findViewWithTag("message"));
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }
        });
        afterCreate(savedInstanceState);

        listController.setPresenter(presenter);

        if (autoLoad) {
            startLoad();
            startLoad(isRefreshing);
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new CustomLinearLayoutManager(this);
    }

    protected void afterCreate(@Nullable Bundle savedInstanceState) {

    }

    protected void updateState(int newState) {
        listController.setState(newState);
    }

    @Override
    public void startLoad() {
        listController.mode = 2;
        listController.loading = true;
    }

    @Override
    public void startLoad(boolean isRefreshing) {
        listController.mode = 2;
        listController.loading = true;
    }

    @Override
    public void loadMore(int page) {
        listController.loading = false;
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy releases the presenter first; the controller is released afterwards.
        super.onDestroy();
        listController.release();
        listController = null;
    }

    @Override
    public void onError(int stateCode) {
        // Code 1 shows the no-data message without retry. Code 0 and every other code show a
        // tappable retry that removes the message, starts loading again and sets the footer.
        switch (stateCode) {
            case 0:
                showMessage(R.string.click_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoad();
                        startLoad(isRefreshing);
                        setFooterVisible(true);
                    }
                });
                break;
            case 1:
                showDefaultEmptyView();
                break;
            default:
                showMessage(R.string.click_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoad();
                        startLoad(isRefreshing);
                        setFooterVisible(false);
                    }
                });
                break;
        }
    }

    @Override
    public void onLoadResult(boolean hasFetchedAll) {
        setFooterVisible(hasFetchedAll);
    }
}
