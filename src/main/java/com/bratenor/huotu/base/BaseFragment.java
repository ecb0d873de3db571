/*
 * Base fragment that requires a BaseActivity host and runs onLazyLoad only once its view exists
 * and it is visible to the user. onCreateView builds the view once and reuses it on later view
 * creations, rebinding ButterKnife and making a fresh presenter each time, which onDestroyView
 * detaches and releases. Subclass state from onSaveState is parked in the arguments bundle on save
 * and on view destruction, and handed to restoreState at the start of the next onCreateView.
 * Loading calls are forwarded to the host, so they cover the whole activity page.
 */
package com.bratenor.huotu.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.router.RouterCenter;
import com.bratenor.huotu.utils.Utils;

/**
 * Fragment基类, 宿主必须是BaseActivity, 支持可见时懒加载
 */
public abstract class BaseFragment<P extends Contracts.Presenter<V>,
        V extends Contracts.BaseView> extends Fragment implements Contracts.BaseView {
    /**
     * Host set in onAttach; loading, messages and the keyboard helper all go through it.
     */
    protected BaseActivity activity;
    protected String tag = getClass().getSimpleName();
    protected P presenter;
    protected FrameLayout rootLayout;
    /**
     * Means "currently visible", not "already loaded". It starts true, as a fragment that is never
     * hidden or paged is visible, and is set and cleared by setUserVisibleHint and onHiddenChanged.
     */
    protected boolean isUserVisible = true;
    protected boolean isPrepared = false;
    /**
     * Set in onViewReady on first inflation; one of the two conditions for lazy loading.
     */
    public boolean isViewCreated = false;
    private Unbinder unbinder;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected void onVisible() {
        tryLazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * Needs both flags and has no already-loaded guard, so onLazyLoad runs again on each later
     * onVisible. Example in a pager: an off-screen page gets setUserVisibleHint(false) before its
     * view exists, so onViewReady skips loading; when the page is swiped in, the hint turns true,
     * the view is in a window and onVisible loads.
     */
    private void tryLazyLoad() {
        if (this.isViewCreated && this.isUserVisible) {
            onLazyLoad();
            return;
        }
    }

    // 和 Activity 的onCreate 对应
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        isViewCreated = true;
        tryLazyLoad();
    }

    protected void onLazyLoad() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time because the fragment relies on the BaseActivity host for loading,
        // messages and the keyboard helper.
        if (!(context instanceof BaseActivity)) {
            throw new IllegalArgumentException(context.getClass().getSimpleName() + " must extends BaseActivity.");
        }
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills in a presenter only if onCreateView did not make one.
        if (presenter == null) {
            presenter = createPresenter();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the view is built or reused so restoreState sees the saved bundle first.
        restoreStateFromArguments();
        // The root view is kept across view destruction and reused. Inflation and onViewReady
        // happen only the first time; the binding and the presenter, released with the old view,
        // are made again.
        if (rootLayout == null) {
            rootLayout = (FrameLayout) inflater.inflate(R.layout.fmt_base, container, false);
            activity.getLayoutInflater().inflate(getLayoutId(), rootLayout, true);
            bindClickToHideKeyboard();
            unbinder = ButterKnife.bind(this, rootLayout);
            presenter = createPresenter();
            onViewReady(rootLayout, savedInstanceState);
        } else {
            // A view can have only one parent, so it is detached from the old container before the
            // framework adds it again.
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            if (parent != null) {
                parent.removeView(rootLayout);
            }
            unbinder = ButterKnife.bind(this, rootLayout);
            presenter = createPresenter();
        }
        // Runs on both paths, so the new presenter is attached each time the view is created.
        attachPresenter();
        return rootLayout;
    }

    protected void attachPresenter() {
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }


    private void bindClickToHideKeyboard() {
        // A tap on empty space in the page hides the soft keyboard.
        rootLayout.setOnClickListener(v -> Utils.hideSoftInput(activity));
    }

    /**
     * view是否就绪
     */
    protected boolean isViewReady() {
        // 1.如果Fragment没有与Activity绑定，则view一定没有准备好
        // 2.如果Fragment当前的布局已经添加到view树，那么其视窗token将不会为空
        return isAdded() && getView() != null && getView().getWindowToken() != null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only on changes of isUserVisible, so repeating the same hint does nothing; the
        // callbacks fire only when the view is already in a window.
        if (getUserVisibleHint()) {
            if (!isUserVisible) {
                isUserVisible = true;
                if (isViewReady()) {
                    onVisible();
                }
            }
            return;
        }
        if (isUserVisible) {
            isUserVisible = false;
            if (isViewReady()) {
                onInvisible();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Same change logic as setUserVisibleHint, driven by show and hide in fragment
        // transactions.
        if (!hidden) {
            if (!isUserVisible) {
                isUserVisible = true;
                if (isViewReady()) {
                    onVisible();
                }
            }
            return;
        }
        if (isUserVisible) {
            isUserVisible = false;
            if (isViewReady()) {
                onInvisible();
            }
        }
    }

    @Override
    public void showDefaultLoading() {
        activity.showDefaultLoading();
    }

    @Override
    public void setLoading(boolean isLoading) {
        activity.setLoading(isLoading);
    }

    @Override
    public void showLoading(@Nullable String content, boolean useDefaultHolder) {
        activity.showLoading(content, useDefaultHolder);
    }

    @Override
    public void hideLoading() {
        activity.hideLoading();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies subclass state into the arguments, which the framework keeps with the fragment's
        // saved state.
        saveStateToArguments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Also saved here because a fragment on the back stack loses its view without
        // onSaveInstanceState, and the next onCreateView restores from the arguments.
        saveStateToArguments();
        // Detaches and drops the presenter and unbinds views; any exception here is swallowed so
        // teardown continues.
        try {
            if (presenter != null) {
                presenter.onViewDestroyed();
                presenter.releaseResources();
                presenter = null;
            }
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
        }
    }

    // 将onSaveState()返回的数据保存到arguments中
    private void saveStateToArguments() {
        Bundle saveData = null;
        // onSaveState is asked only while a view exists; a null result or a fragment without
        // arguments stores nothing.
        if (getView() != null) {
            saveData = onSaveState();
        }
        if (saveData != null) {
            Bundle args = getArguments();
            if (args != null) {
                args.putBundle("key_instance_save", saveData);
            }
        }
    }

    // 从arguments中取出保存的数据并恢复
    private void restoreStateFromArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        Bundle saveData = args.getBundle("key_instance_save");
        if (saveData == null) {
            return;
        }
        restoreState(saveData);
    }

    protected void restoreState(Bundle savedState) {

    }

    protected Bundle onSaveState() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a presenter still held at destroy; one released in onDestroyView is already
        // null here.
        if (null != presenter) {
            presenter.releaseResources();
        }
    }

    /**
     * 统一通过路由方式跳转页面
     */
    public void navigateTo(Class clazz) {
        // getActivity() is null once the fragment is detached, so navigation needs an attached
        // fragment.
        RouterCenter.INSTANCE.pageRouter(getActivity(), clazz);
    }

    public void navigateTo(Class clazz, Bundle params) {
        RouterCenter.INSTANCE.pageRouter(getActivity(), clazz, params);
    }

    public void navigateTo(Class clazz, Bundle params, Bundle extra) {
        RouterCenter.INSTANCE.pageRouter(getActivity(), clazz, -1, params, extra);
    }

    public void navigateForResult(Class clazz, int requestCode) {
        RouterCenter.INSTANCE.pageRouter(getActivity(), clazz, requestCode);
    }

    public void navigateForResult(Class clazz, int requestCode, Bundle params) {
        RouterCenter.INSTANCE.pageRouter(getActivity(), clazz, requestCode, params);
    }

    public void navigateForResult(Class clazz, int requestCode, Bundle params, Bundle extra) {
        RouterCenter.INSTANCE.pageRouter(getActivity(), clazz, requestCode, params, extra);
    }
}
