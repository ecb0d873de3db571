/*
 * Two flags, refreshing and loadingMore, hold the state and gate each other: a load-more never
 * starts during a refresh, and ending a refresh also ends a load-more. onInterceptTouchEvent
 * watches moves and takes over the gesture once a pull starts; onTouchEvent starts the refresh on
 * release. hookList attaches the scroll hooks lazily on inflate, on attach and when a load-more
 * listener is set, so the RecyclerView must be in the content by one of those points.
 */
package com.bratenor.huotu.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh in its plainest form around one content child: pulling down past a threshold
 * while the content is at its top calls the refresh listener and shows a spinner until
 * setRefreshing(false). When the content's RecyclerView (or the NestedScrollView holding it) is
 * scrolled to its end, the load-more listener is called once, until finishLoadMore() or
 * setRefreshing(false).
 */
public class CustomRefreshLayout extends FrameLayout {
    private final ProgressBar indicator;
    private final int touchSlop;
    private final int triggerDistance;
    private Runnable onRefreshListener;
    private Runnable onLoadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreEnabled = true;
    private boolean dragging;
    private float downY;
    private RecyclerView list;

    public CustomRefreshLayout(Context context) {
        this(context, null);
    }

    public CustomRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp in pixels; at density 3 a release must be more than 192 px below the touch-down
        // point.
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        // The spinner is added in the constructor, at the top centre, so inflated content comes
        // after it; getContent skips it by identity.
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(Runnable listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(Runnable listener) {
        onLoadMoreListener = listener;
        hookList();
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Ending a refresh also clears loadingMore, so the reloaded list can trigger the next
        // load-more.
        if (!refreshing) {
            loadingMore = false;
        }
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            // bringToFront moves the spinner to the end of the child order, so it draws above the
            // content.
            indicator.bringToFront();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hookList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hookList();
    }

    private void hookList() {
        // Although three places call hookList, this guard attaches the listeners only once; while
        // no RecyclerView is found, later calls try again.
        if (list != null) {
            return;
        }
        list = findList(this);
        if (list == null) {
            return;
        }
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll that reaches the end triggers, so scrolling up or a
                // callback with dy 0 does not.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        View content = getContent();
        // A NestedScrollView content scrolls by itself, so its end is checked too; this listener
        // is set only after a RecyclerView was found.
        if (content instanceof NestedScrollView) {
            ((NestedScrollView) content).setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                    (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                        if (scrollY > oldScrollY && !v.canScrollVertically(1)) {
                            loadMore();
                        }
                    });
        }
    }

    private static RecyclerView findList(View view) {
        // Searches depth-first in child order, and the first RecyclerView found is used.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void loadMore() {
        if (loadMoreEnabled && !loadingMore && !refreshing && onLoadMoreListener != null) {
            // The flag is set before the listener runs, so scroll callbacks during the load do not
            // call it again.
            loadingMore = true;
            onLoadMoreListener.run();
        }
    }

    /** The first child that is not the spinner. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != indicator) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPull() {
        View content = getContent();
        // canScrollVertically(-1) is false only at the content's top, so a pull never competes
        // with scrolling the content back up.
        return !refreshing && onRefreshListener != null && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture: the child gets ACTION_CANCEL and later
        // events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims a touch-down that no child took only when a pull could start; otherwise
                // the gesture is left to the views above.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The distance is measured from the touch-down point, and canPull is checked
                // again, which also guarantees that onRefreshListener is not null.
                if (dragging && ev.getY() - downY > triggerDistance && canPull()) {
                    setRefreshing(true);
                    onRefreshListener.run();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
