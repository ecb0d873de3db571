/*
 * Paging state lives in page, loadingPage and hasMore. loadingPage is 1 for any load not started
 * by scrolling, so the callback replaces the adapter's data. For a scroll load it is page + 1, so
 * results are appended. The loading flag blocks repeat scroll loads until the callback's onStart
 * clears it. Results reach this controller only through a BaseListPresenter passed to
 * setPresenter.
 */
package com.bratenor.huotu.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.view.CustomRefreshLayout;

import java.util.List;

/**
 * 列表控制: drives the RecyclerView R.id.recycler_view (and, when the layout has one, the
 * CustomRefreshLayout R.id.swipe_layout) inside rootLayout. Page 1 is loaded through
 * ListView.startLoad(), page N through ListView.loadMore(N) when the list is scrolled near
 * its end; results come back through BaseListPresenter's ListCallback.
 */
public class ListController<X> {
    private static final int PAGE_SIZE = 10;

    /**
     * 1 fragment, 2 activity.
     */
    public int mode;
    /**
     * Set when a scroll load is requested and cleared in the callback's onStart.
     */
    public boolean loading;

    private Contracts.ListView listView;
    private RecyclerView recyclerView;
    private CustomRefreshLayout refreshLayout;
    private BaseRecyclerAdapter<X, ?> adapter;
    private BaseListPresenter<?, ?, X> presenter;
    private int state;
    private int page = 1;
    private int loadingPage = 1;
    private boolean hasMore = true;

    public ListController(FrameLayout rootLayout, Contracts.ListView listView) {
        this.listView = listView;
        recyclerView = rootLayout.findViewById(R.id.recycler_view);
        refreshLayout = rootLayout.findViewById(R.id.swipe_layout);
        // The refresh view is optional; without one, pull-to-refresh, setRefreshing and
        // setRefreshEnabled do nothing.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(() -> listView.startLoad());
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0) {
                    loadMoreIfNearEnd();
                }
            }
        });
    }

    private void loadMoreIfNearEnd() {
        // Skips while a load is pending, after a short page, before an adapter is set, or with a
        // layout manager that is not linear.
        if (loading || !hasMore || adapter == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // Loads when one of the last three rows is visible. With 10 rows, a last visible position
        // of 7 triggers it, since 7 >= 10 - 3.
        if (last >= adapter.getItemCount() - 3) {
            loadingPage = page + 1;
            listView.loadMore(loadingPage);
            loading = true;
        }
    }

    public ListController<X> setAdapter(BaseRecyclerAdapter<X, ?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        return this;
    }

    public ListController<X> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        return this;
    }

    @SuppressWarnings("unchecked")
    public ListController<X> setPresenter(Contracts.Presenter presenter) {
        // Any other presenter is ignored, and no results reach this controller.
        if (presenter instanceof BaseListPresenter) {
            this.presenter = (BaseListPresenter<?, ?, X>) presenter;
            this.presenter.setCallback(callback);
        }
        return this;
    }

    private final BaseListPresenter.ListCallback<X> callback = new BaseListPresenter.ListCallback<X>() {
        @Override
        public void onStart() {
            loading = false;
            setRefreshing(false);
        }

        @Override
        public void onSuccess(List<X> data) {
            if (loadingPage == 1) {
                adapter.setNewData(data);
                // An empty or missing first page is reported as onError(1), and a failed load as
                // onError(0).
                if (data == null || data.isEmpty()) {
                    listView.onError(1);
                }
            } else {
                adapter.addAll(data);
            }
            page = loadingPage;
            loadingPage = 1;
            // 10 items give hasMore true and 7 give false. After that, no scroll loads happen
            // until a page-1 result has at least 10 items.
            hasMore = data != null && data.size() >= PAGE_SIZE;
        }

        @Override
        public void onFailure() {
            // page is left unchanged, so the next scroll load asks for the same page again.
            loadingPage = 1;
            listView.onError(0);
        }
    };

    public void setState(int state) {
        this.state = state;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Clears the scroll listener and the presenter's callback, so later scrolls and results no
     * longer reach listView.
     */
    public void release() {
        recyclerView.clearOnScrollListeners();
        if (presenter != null) {
            presenter.setCallback(null);
            presenter = null;
        }
        listView = null;
    }
}
