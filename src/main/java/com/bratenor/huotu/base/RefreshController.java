/*
 * Keeps the page number, hasMore and a loadingMore flag between the refresh layout and the list
 * view. The caller reports results back: finishLoadMore clears loadingMore and moves to the next
 * page when items came. updateHasMore decides whether another load-more is allowed.
 */
package com.bratenor.huotu.base;

import com.bratenor.huotu.view.CustomRefreshLayout;

/**
 * 下拉刷新和分页: a pull (or startRefresh) calls ListView.startLoad() for page 1, a load-more
 * calls ListView.loadMore(next page) while more pages are expected.
 */
public class RefreshController {
    private static final int PAGE_SIZE = 10;

    private final CustomRefreshLayout refreshLayout;
    private final Contracts.ListView listView;
    private int currentPage = 1;
    private boolean hasMore = true;
    private boolean loadingMore;

    public RefreshController(CustomRefreshLayout refreshLayout, Contracts.ListView listView) {
        this.refreshLayout = refreshLayout;
        this.listView = listView;
        refreshLayout.setOnRefreshListener(this::refresh);
        refreshLayout.setOnLoadMoreListener(this::loadMore);
    }

    public void startRefresh() {
        refreshLayout.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        currentPage = 1;
        hasMore = true;
        listView.startLoad();
    }

    private void loadMore() {
        // Unless finishLoadMore or finishRefresh follows each load, loadingMore stays set and
        // blocks further loads.
        if (!hasMore || loadingMore) return;
        loadingMore = true;
        listView.loadMore(currentPage + 1);
    }

    public void finishRefresh(boolean success) {
        refreshLayout.setRefreshing(false);
        loadingMore = false;
    }

    public void finishLoadMore(int count) {
        loadingMore = false;
        if (count > 0) {
            currentPage++;
        }
    }

    public void updateHasMore(int count) {
        // A full page of 10 keeps load-more possible; 7 items stop it until the next refresh.
        hasMore = count >= PAGE_SIZE;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }
}
