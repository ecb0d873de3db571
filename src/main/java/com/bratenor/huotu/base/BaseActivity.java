/*
 * Base page for the app's activities: onCreate sets up a shared shell (act_base with a root
 * container and an optional title bar) and inflates the subclass layout into it. It then binds
 * views and attaches the presenter, and calls handleIntent, initPage and optionally onContentReady
 * in that order. Loading, empty and message overlays are views added on top of rootLayout and
 * removed again. The page is subscribed to EventBus from create to destroy, where a UserInvalid
 * event logs the user out and opens login once. Navigation goes through RouterCenter.
 */
package com.bratenor.huotu.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.bratenor.huotu.R;
import com.bratenor.huotu.base.router.RouterCenter;
import com.bratenor.huotu.base.swipe.SwipeBackActivity;
import com.bratenor.huotu.login.LoginActivity;
import com.bratenor.huotu.model.event.UserInvalid;
import com.bratenor.huotu.utils.LanguageManager;
import com.bratenor.huotu.utils.UserManager;
import com.bratenor.huotu.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 对事件、约束等进行抽象
 */
public abstract class BaseActivity<P extends Contracts.Presenter<V>, V extends Contracts.BaseView>
        extends SwipeBackActivity implements Contracts.BaseView {
    /**
     * Container inside act_base that receives the subclass layout and, on top of it, the loading,
     * empty and message overlays.
     */
    protected FrameLayout rootLayout;
    protected View titleBar;
    /**
     * Null when createTitleBarHelper is not overridden, in which case the title bar stays hidden.
     */
    protected TitleBarBuilder titleBarHelper;
    private View footerView;
    private TextView footerText;
    protected P presenter;
    /**
     * Simple class name, the same string onResume and onPause report as the page name.
     */
    protected final String pageTag = getClass().getSimpleName();

    protected abstract int getLayoutId();

    /**
     * Runs after super.onCreate but before setContentView, the place for window settings that must
     * be made before content is set.
     */
    protected void onPreCreate() {
    }

    /**
     * When true, onCreate calls onContentReady right after initPage.
     */
    protected boolean shouldLoadContent() {
        return false;
    }

    protected void onContentReady() {
    }

    /**
     * One overlay inflated from layout_loading on first use, shared by the loading and empty
     * states.
     */
    private View emptyView;
    /**
     * Whether emptyView is currently added to rootLayout; it guards against adding the overlay
     * twice and lets a back press close it first.
     */
    private boolean isLoadingShown;
    private String pageTitle;


    // 获取传入的intent，一般用于一些常量判断，参数取出等
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreCreate();
        // The shell layout must be set before the title bar lookup and before the subclass layout
        // is inflated into root_layout.
        setContentView(R.layout.act_base);
        rootLayout = findViewById(R.id.root_layout);
        titleBar = findViewById(R.id.title_bar);

        titleBarHelper = createTitleBarHelper(titleBar);

        if (titleBarHelper == null) {
            titleBar.setVisibility(View.GONE);
        }else {
            titleBar.setVisibility(View.VISIBLE);
            setupTitleBar();
        }
        // Inflated before ButterKnife.bind so the subclass's bound views exist when binding runs.
        getLayoutInflater().inflate(getLayoutId(), rootLayout, true);
        ButterKnife.bind(this);
        presenter = createPresenter();
        // The presenter is attached before handleIntent and initPage so both can already call it.
        if (presenter != null) {
            presenter.attachView((V) this);
        }
        Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
        }
        initPage(savedInstanceState);
        if (shouldLoadContent()) {
            onContentReady();
        }
        // Registered last and unregistered in onDestroy; without the unregister the bus would keep
        // a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        PushAgent.getInstance(this).onAppStart();
    }

    private void setupTitleBar() {
        if (titleBarHelper.hasBackButton()) {
            titleBarHelper.getBackButton().setOnClickListener(backClickListener);
        }
    }

    protected abstract void initPage(@Nullable Bundle savedState);

    // 创建TitleBar的处理逻辑，返回null时隐藏标题栏
    protected TitleBarBuilder createTitleBarHelper(View titleBarArea) {
        return null;
    }

    protected abstract P createPresenter();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets LanguageManager supply the base context, so resources are read through whatever
        // context it returns.
        super.attachBaseContext(LanguageManager.getInstance().attachBaseContext(newBase));
    }

    /**
     * Shared back-button handler; onBackClick finishes the page.
     */
    protected View.OnClickListener backClickListener = v -> onBackClick(v);

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN the keyboard is hidden when the touch lands outside the focused EditText,
        // then the event is dispatched normally. Other actions go to the window first and fall
        // back to onTouchEvent when it does not consume them. Any exception is swallowed and the
        // default dispatch runs instead.
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (shouldHideKeyboard(v, event)) {
                    Utils.hideSoftInput(v);
                }
                return super.dispatchTouchEvent(event);
            }
            if (getWindow().superDispatchTouchEvent(event)) {
                return true;
            }
            return onTouchEvent(event);
        } catch (Exception e) {

        }
        return super.dispatchTouchEvent(event);
    }

    // 判断点击位置是否在当前获得焦点的EditText之外
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Compares the touch point with the EditText's bounds in window coordinates using strict
        // inequalities, so a touch exactly on an edge counts as outside. Example: a field at (100,
        // 200) sized 300x50 spans 100..400 by 200..250; a touch at (150, 220) keeps the keyboard,
        // one at (50, 220) hides it.
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    private void onBackClick(View v) {
        finish();
    }
    // 设置标题栏的显示隐藏
    protected void setTitleBarVisible(boolean isVisible) {
        this.titleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Fills both tip lines of the shared overlay and adds it only if it is not shown yet, so
     * repeated calls just update the text.
     */
    protected void showEmptyView(String tip,String des) {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_loading,null);
        }
        TextView emptyTip = emptyView.findViewById(R.id.empty_tip);
        emptyTip.setVisibility(View.VISIBLE);
        emptyTip.setText(tip);
        TextView emptyDes = emptyView.findViewById(R.id.empty_tip_des);
        emptyDes.setVisibility(View.VISIBLE);
        emptyDes.setText(des);
        if (!isLoadingShown) rootLayout.addView(emptyView);
        isLoadingShown = true;
    }

    /**
     * Adds the overlay without checking, so it must not already be attached; showLoading removes
     * it first through hideLoading, since adding a view that already has a parent throws.
     */
    private void showLoadingView(String defaultLoading) {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_loading, null);
        }
        TextView loadingTip = emptyView.findViewById(R.id.empty_tip);
        // An empty text hides the tip line, leaving only the rest of the loading layout.
        loadingTip.setVisibility(TextUtils.isEmpty(defaultLoading) ? View.GONE : View.VISIBLE);
        loadingTip.setText(defaultLoading);
        rootLayout.addView(emptyView);
        isLoadingShown = true;
    }

    public void showDefaultLoading() {
        showLoading(null, true);
    }

    public void setLoading(boolean isLoading) {
        showLoading(null, isLoading);
    }

    public void showLoading(String content, boolean useDefaultLoading) {
        hideLoading();
        // Example: showLoading(null, true) shows the string R.string.loading, while
        // showLoading(null, false) shows the overlay with no tip text; setLoading(false) therefore
        // still shows the overlay, only without text.
        if (useDefaultLoading && TextUtils.isEmpty(content)) {
            content = getString(R.string.loading);
        }
        showLoadingView(content);
    }

    public void hideLoading() {
        // Removes the overlay only when it is shown and lets a BasePresenter react; the flag is
        // cleared in every case.
        if (isLoadingShown && emptyView != null) {
            rootLayout.removeView(emptyView);

            if(presenter != null && presenter instanceof BasePresenter) {
                ((BasePresenter) presenter).onHideLoading();
            }
        }
        isLoadingShown = false;
    }

    public void showMessage(@StringRes int contentId) {
        showMessage(contentId, null);
    }

    public void showMessage(@StringRes int contentId, View.OnClickListener listener) {
        showMessage(getString(contentId), listener);
    }

    public void showMessage(String content) {
        showMessage(content, null);
    }

    public void showMessage(View.OnClickListener listener) {
        showMessage(null, listener);
    }

    public void showMessage(String content, View.OnClickListener listener) {
        // One centred line over the page (null content: the empty state); with a listener a tap
        // removes it and runs the listener (retry).
        View old = rootLayout.findViewWithTag("message");
        if (old != null) rootLayout.removeView(old);
        TextView message = new TextView(this);
        message.setTag("message");
        // Padding values are pixels, not dp.
        message.setPadding(48, 48, 48, 48);
        message.setText(content == null ? getString(R.string.no_data) : content);
        message.setOnClickListener(listener == null ? null : v -> {
            rootLayout.removeView(v);
            listener.onClick(v);
        });
        rootLayout.addView(message, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void showDefaultEmptyView() {
        showMessage((String) null);
    }

    public void setFooterVisible(boolean visible) {
        if (footerView == null) return;
        footerView.setVisibility(View.GONE);
        if (visible) {
            rootLayout.removeView(footerView);
            footerView = null;
            footerText = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvalid(UserInvalid userInvalid) {
        // LoginActivity receives the event too but ignores it.
        if(this instanceof LoginActivity) return;
        // Every open page gets the event: only the first opens the login page, until it closes.
        if (LoginActivity.opened) return;
        LoginActivity.opened = true;
        ToastUtils.show(userInvalid.message);
        // The user is logged out before the login page opens.
        UserManager.getInstance().logout();
        navigateTo(LoginActivity.class);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches the page while the presenter is torn down; the
        // presenter is told the view is gone, then released, then dropped.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onViewDestroyed();
            presenter.releaseResources();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open loading overlay instead of leaving the page. With exactly one
        // fragment back stack entry the activity finishes directly rather than letting the default
        // handling pop that last entry.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (isLoadingShown) {
                hideLoading();
                return true;
            }
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public View getTitleBar() {
        return titleBar;
    }

    public void setPageTitle(String title) {
        pageTitle = title;
    }

    // 统一通过路由方式跳转页面
    public void navigateTo(Class target) {
        RouterCenter.INSTANCE.pageRouter(this, target);
    }

    public void navigateTo(Class target, Bundle params) {
        RouterCenter.INSTANCE.pageRouter(this, target, params);
    }

    public void navigateTo(Class target, Bundle params, Bundle extra) {
        // Uses the five-argument router call with -1 in the request-code slot so an extra bundle
        // can be passed on the plain navigation path.
        RouterCenter.INSTANCE.pageRouter(this, target, -1, params, extra);
    }

    /**
     * Static form for callers that only hold a Context.
     */
    public static void navigateTo(Context context, Class target, Bundle params) {
        RouterCenter.INSTANCE.pageRouter(context, target, params);
    }


    public void navigateForResult(Class target, int requestCode) {
        RouterCenter.INSTANCE.pageRouter(this, target, requestCode);
    }

    public void navigateForResult(Class target, int requestCode, Bundle params) {
        RouterCenter.INSTANCE.pageRouter(this, target, requestCode, params);
    }

    public static void navigateForResult(Context context, Class target, int requestCode, Bundle params) {
        RouterCenter.INSTANCE.pageRouter(context, target, requestCode, params);
    }


    public void navigateForResult(Class target, int requestCode, Bundle params, Bundle extra) {
        RouterCenter.INSTANCE.pageRouter(this, target, requestCode, params, extra);
    }

    /**
     * commit() schedules the transaction rather than running it at once, and throws
     * IllegalStateException if called after the activity's state has been saved.
     */
    public void addFragment(@IdRes int layoutId, Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(layoutId, fragment);
        ft.commit();
    }
}
