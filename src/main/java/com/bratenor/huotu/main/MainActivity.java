/*
 * Hosts four pages in a ViewPager kept in step with BottomTabBar, and lays onboarding guides,
 * widget prompt dialogs and a floating ad over rootLayout. initPage wires the bar and the pager to
 * each other, supplies the pages, and then picks which guides to show from SharedPreferences
 * flags. Each guide is a layout that is inflated, added to rootLayout and later removed, and its
 * flag is saved so it does not come back. Events posted elsewhere drive the later steps: the first
 * home item fills the guide card, a sign closes the guide, and config updates rebind the ad.
 * guideShowing and addGuideShowing decide how Back behaves.
 */
package com.bratenor.huotu.main;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.bratenor.huotu.R;
import com.bratenor.huotu.add.mould.AddHabitMouldActivity;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.GlobalConfig;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.data.cache.ConfigStore;
import com.bratenor.huotu.habit.HabitFragment;
import com.bratenor.huotu.home.HomeFragment;
import com.bratenor.huotu.model.ConfigEntity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.event.AddHabit;
import com.bratenor.huotu.model.event.CancelGuide;
import com.bratenor.huotu.model.event.ConfigUpdate;
import com.bratenor.huotu.model.event.HomeFirstItemResult;
import com.bratenor.huotu.model.event.ItemMarginTop;
import com.bratenor.huotu.model.event.Sign;
import com.bratenor.huotu.model.event.SignSuccess;
import com.bratenor.huotu.topic.TopicFragment;
import com.bratenor.huotu.user.UserCenterFragment;
import com.bratenor.huotu.user.WidgetSkinActivity;
import com.bratenor.huotu.utils.AdManager;
import com.bratenor.huotu.utils.AppHelper;
import com.bratenor.huotu.utils.DialogUtils;
import com.bratenor.huotu.utils.EventUtils;
import com.bratenor.huotu.utils.ImageLoaderUtils;
import com.bratenor.huotu.utils.LanguageManager;
import com.bratenor.huotu.utils.SharedPreferencesUtil;
import com.bratenor.huotu.utils.TimeUtils;
import com.bratenor.huotu.utils.Utils;
import com.bratenor.huotu.view.CircleView;
import com.bratenor.huotu.view.GradientCard;
import com.bratenor.huotu.web.WebViewActivity;
import com.bratenor.huotu.widget.DefaultWidgetProvider;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    @BindView(R.id.viewPager_container) ViewPager mViewPagerContainer;
    @BindView(R.id.layout_tab) View mTabLayout;
    private BottomTabBar tabBar;
    private MainPagerAdapter pagerAdapter;

    /**
     * The home guide overlay and its inner views are kept in fields so that later event handlers
     * can fill, resize and hide them. They stay null until showHomeGuide runs.
     */
    private View homeGuideView;
    private TextView guideTitleView;
    private TextView guideContentView;
    private View guideCard;
    private TextView guideStartView;
    /**
     * Set while the record, language or home guide is on screen. Back is ignored while it is true.
     */
    private boolean guideShowing;

    private AnimationDrawable guideAnimation;
    private ImageView guideAnimView;

    /**
     * Top offset taken from the last ItemMarginTop event. It is stored even before the card exists
     * so that bindHabitCard can apply it later.
     */
    private int marginTop;

    /**
     * Time in ms of the last Back press that showed the exit toast. It starts at 0.
     */
    private long lastBackPressTime;

    private DefaultWidgetProvider widgetProvider;
    private View addGuideView;
    private boolean addGuideShowing;
    /**
     * In-memory copy of IS_GUIDE_ADD_HABIT, so the add guide opens at most once per session even
     * before the preference is read again.
     */
    private boolean isAddHabitGuided;
    private HomeFragment homeFragment;

    /**
     * The floating ad view. It is null when no ad is configured or after the ad has been closed.
     */
    private View adView;
    private View guideBgView;
    private View goalView;
    private View allowView;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The widget receiver is registered here and unregistered in onDestroy, so its lifetime
        // matches the activity.
        registerWidgetReceiver();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override protected Contracts.Presenter createPresenter() {
        return null;
    }

    @Override protected void onResume() {
        super.onResume();
        // Refreshes the stored language on every resume, and showAddGuide reads this value.
        GlobalConfig.appState.setLanguage(Utils.getSystemLanguage());
    }

    @Override protected void initPage(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setColor(MainActivity.this,
                ContextCompat.getColor(getApplicationContext(), R.color.color_status), 0);
        setTitleBarVisible(false);
        tabBar = new BottomTabBar(mTabLayout);
        // Starts the bar on index 0, which is the pager's first page.
        tabBar.selectTab(BottomTabBar.TAB_HABIT);
        // Tab taps move the pager without animation. The page change that follows also calls
        // selectTab through onPageSelected.
        tabBar.setOnTabClickListener((view, index) -> switchTab(view, index));
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPagerContainer.setAdapter(pagerAdapter);
        isAddHabitGuided = SharedPreferencesUtil.getInstance(getApplicationContext()).get("IS_GUIDE_ADD_HABIT",
                false);
        mViewPagerContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the bar in step after swipes. The ad is shown only on page 0. The status bar
            // uses color_status_blue on the last page and color_status on the others.
            @Override public void onPageSelected(int position) {
                tabBar.selectTab(position);
                setAdVisible(position == BottomTabBar.TAB_HABIT);
                if (position == BottomTabBar.TAB_HABIT) {
                    StatusBarUtil.setColor(MainActivity.this,
                            ContextCompat.getColor(getApplicationContext(), R.color.color_status), 0);
                } else if (position == BottomTabBar.TAB_GOAL) {
                    StatusBarUtil.setColor(MainActivity.this,
                            ContextCompat.getColor(getApplicationContext(), R.color.color_status), 0);
                } else if (position == BottomTabBar.TAB_MOOD) {
                    StatusBarUtil.setColor(MainActivity.this,
                            ContextCompat.getColor(getApplicationContext(), R.color.color_status), 0);
                } else {
                    StatusBarUtil.setColor(MainActivity.this,
                            ContextCompat.getColor(getApplicationContext(), R.color.color_status_blue),
                            0);
                }

                // The add guide opens the first time page 1 is reached, as long as it has not
                // already been completed.
                if (!isAddHabitGuided && position == BottomTabBar.TAB_GOAL) {
                    showAddGuide();
                }
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });

        // The list order sets the page positions, so it must match the bar's index constants:
        // HomeFragment is 0 and UserCenterFragment is 3.
        List<Fragment> fragments = new ArrayList<>();

        homeFragment = new HomeFragment();
        fragments.add(homeFragment);
        fragments.add(new HabitFragment());
        fragments.add(new TopicFragment());
        fragments.add(new UserCenterFragment());

        // The adapter reports 0 pages until this call, and setFragments notifies the pager that
        // there are now 4.
        pagerAdapter.setFragments(fragments);

        // Order of startup steps: the first-open home guide, then the record and language checks,
        // then the comment guide, then the ad from the cached config. If no config is cached, the
        // value is null and no ad is added.
        showFirstOpenGuide();
        showGuides();
        new AppHelper().showCommentGuide(this);
        bindAdConfig((ConfigEntity) ConfigStore.get(getApplicationContext()).getAsObject("KEY_SAVE_APP_CONFIG"));
    }

    private void switchTab(View view, int index) {
        mViewPagerContainer.setCurrentItem(index, false);
    }

    /**
     * Returns true only when the launch intent carries a bundle under the key "MainActivity" with
     * EXTRA_CANCEL_GUIDE set. In that case it moves to page 1, opens AddHabitMouldActivity and
     * marks first open as done, so the home guide is skipped now and on later launches.
     */
    private boolean handleCancelGuideIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        Bundle args = intent.getBundleExtra(MainActivity.class.getSimpleName());
        if (args == null) {
            return false;
        }

        boolean cancelGuide = args.getBoolean("EXTRA_CANCEL_GUIDE", false);
        if (!cancelGuide) {
            return false;
        }
        mViewPagerContainer.setCurrentItem(BottomTabBar.TAB_GOAL);
        navigateTo(AddHabitMouldActivity.class);
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_NOT_FIRST_OPEN_APP", true);
        return true;
    }

    private void showFirstOpenGuide() {
        // The home guide shows only on first open and only when the intent did not ask to cancel
        // it.
        if (SharedPreferencesUtil.getInstance(getApplicationContext()).get("IS_NOT_FIRST_OPEN_APP", false)) {
            return;
        }

        if (handleCancelGuideIntent()) {
            return;
        }

        showHomeGuide();
    }

    private void showGuides() {
        showRecordGuide();
        showLanguageGuide();
    }

    /**
     * Shown only after IS_SHOWED_RECORD_GUIDE has been set and while IS_GUIDE_RE_SIGN is still
     * unset. Once started, it is added on top of anything already in rootLayout.
     */
    private void showRecordGuide() {
        boolean isShowed = SharedPreferencesUtil.getInstance(getApplicationContext())
                .get("IS_SHOWED_RECORD_GUIDE", false);
        boolean isGuided = SharedPreferencesUtil.getInstance(getApplicationContext())
                .get("IS_GUIDE_RE_SIGN", false);
        if (!isShowed || isGuided) {
            return;
        }

        guideShowing = true;
        View view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_guide_re_sign, null);
        view.findViewById(R.id.bg_view).setOnClickListener(MainActivity::onRecordGuideBgClick);
        TextView tvDate1 = view.findViewById(R.id.date1);
        TextView tvDate2 = view.findViewById(R.id.date2);
        // The two labels are filled from TimeUtils.getWeekAndDate with offsets -2 and -1.
        tvDate1.setText(TimeUtils.getWeekAndDate(-2));
        tvDate2.setText(TimeUtils.getWeekAndDate(-1));
        view.findViewById(R.id.start).setOnClickListener(startButton -> dismissRecordGuide(view, startButton));
        rootLayout.addView(view);
    }

    // Swallows clicks so they do not reach the views below the guide.
    private static void onRecordGuideBgClick(View view) {

    }

    /**
     * Saving IS_GUIDE_RE_SIGN stops showRecordGuide from adding this overlay again on later
     * launches.
     */
    private void dismissRecordGuide(View view, View startButton) {
        guideShowing = false;
        rootLayout.removeView(view);

        SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_GUIDE_RE_SIGN", true);
    }

    private void showLanguageGuide() {
        // Goes on only when the lower-cased system language contains the substring "in".
        String language = LanguageManager.getInstance().getSystemLanguage().toLowerCase();
        if (!language.contains("in")) {
            return;
        }

        // Needs the same IS_SHOWED_RECORD_GUIDE precondition as the record guide, but uses its own
        // done flag, IS_LANGUAGE_GUIDE.
        boolean isShowed = SharedPreferencesUtil.getInstance(getApplicationContext())
                .get("IS_SHOWED_RECORD_GUIDE", false);
        boolean isGuided = SharedPreferencesUtil.getInstance(getApplicationContext())
                .get("IS_LANGUAGE_GUIDE", false);
        if (!isShowed || isGuided) {
            return;
        }

        guideShowing = true;
        View view = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_guide_language, null);
        view.findViewById(R.id.bg_view).setOnClickListener(MainActivity::onLanguageGuideBgClick);
        view.findViewById(R.id.start).setOnClickListener(startButton -> dismissLanguageGuide(view, startButton));
        rootLayout.addView(view);
    }

    private void dismissLanguageGuide(View view, View startButton) {
        guideShowing = false;
        rootLayout.removeView(view);
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_LANGUAGE_GUIDE", true);
    }

    /**
     * Empty like onRecordGuideBgClick, so background taps stop at the overlay.
     */
    private static void onLanguageGuideBgClick(View view) {

    }

    /**
     * Builds the home guide without filling it. The card is bound and the animation started only
     * when a HomeFirstItemResult event arrives. The animation is the background of anim_view,
     * which must be an AnimationDrawable for the cast to succeed.
     */
    private void showHomeGuide() {
        EventUtils.event("guide_4start_show");
        guideShowing = true;
        homeGuideView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_guide_home, null);
        guideBgView = homeGuideView.findViewById(R.id.bg_view);
        goalView = homeGuideView.findViewById(R.id.goal);
        allowView = homeGuideView.findViewById(R.id.allow);

        guideAnimView = homeGuideView.findViewById(R.id.anim_view);
        guideAnimation = (AnimationDrawable) guideAnimView.getBackground();
        guideBgView.setOnClickListener(view -> onHomeGuideBgClick(view));
        guideCard = homeGuideView.findViewById(R.id.card);
        guideTitleView = homeGuideView.findViewById(R.id.guide_title);
        guideContentView = homeGuideView.findViewById(R.id.content);
        guideStartView = homeGuideView.findViewById(R.id.start);
        guideStartView.setOnClickListener(view -> hideHomeGuide(view));
        rootLayout.addView(homeGuideView);
    }

    private static void onHomeGuideBgClick(View view) {
    }

    /**
     * guideShowing stays true here, so Back keeps being ignored until showGuideAfterSign or a
     * CancelGuide event clears it.
     */
    private void hideHomeGuide(View view) {
        stopGuideAnimation();
        guideAnimView.setVisibility(View.GONE);
        // The card becomes INVISIBLE rather than GONE, so it keeps its layout space while the
        // other parts collapse. The overlay itself stays attached to rootLayout.
        guideCard.setVisibility(View.INVISIBLE);
        guideTitleView.setVisibility(View.GONE);
        guideContentView.setVisibility(View.GONE);
        guideStartView.setVisibility(View.GONE);
        guideBgView.setVisibility(View.GONE);
    }

    private void startGuideAnimation() {
        // guideAnimation is null until showHomeGuide runs, so event-driven calls made before then
        // do nothing.
        if (guideAnimation == null || guideAnimation.isRunning()) {
            return;
        }
        guideAnimation.start();
    }

    private void stopGuideAnimation() {
        if (guideAnimation == null) {
            return;
        }
        guideAnimation.stop();
    }

    /**
     * Swaps in the guide_card_cn image when the current language contains "zh" and otherwise keeps
     * the layout's image. Taps on the container are swallowed, and Start or Back dismisses the
     * guide.
     */
    private void showAddGuide() {
        EventUtils.event("guide_6ok_show");
        addGuideShowing = true;
        addGuideView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_guide_add, null);
        ImageView card = addGuideView.findViewById(R.id.card);
        String language = GlobalConfig.appState.language.toLowerCase();
        if (language.contains("zh")) {
            card.setImageResource(R.mipmap.guide_card_cn);
        }
        addGuideView.findViewById(R.id.container).setOnClickListener(view -> onContainerClick(view));
        addGuideView.findViewById(R.id.start).setOnClickListener(view -> onAddGuideStart(view));
        rootLayout.addView(addGuideView);
    }

    private static void onContainerClick(View view) {

    }

    private void onAddGuideStart(View view) {
        dismissAddGuide();
    }

    /**
     * Saves IS_GUIDE_ADD_HABIT and also IS_NOT_FIRST_OPEN_APP, so finishing this guide also stops
     * the home guide on the next launch.
     */
    @SuppressLint("CheckResult") private void dismissAddGuide() {
        addGuideShowing = false;
        isAddHabitGuided = true;
        rootLayout.removeView(addGuideView);
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_NOT_FIRST_OPEN_APP", true);
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_GUIDE_ADD_HABIT", true);
    }

    /**
     * Does nothing when the result has no entity or when the home guide was never built. Any
     * exception from binding is printed and then dropped, for example from Color.parseColor on an
     * unreadable colour string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onHomeFirstItemResultEvent(HomeFirstItemResult homeFirstItemResult) {
        if (homeFirstItemResult.habitDetailEntity == null) {
            return;
        }
        try {
            if (guideCard == null) {
                return;
            }
            bindHabitCard(homeFirstItemResult.habitDetailEntity);
            startGuideAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the offset even when the card is absent. updateCardMargin then skips until a card
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onItemMarginTopEvent(ItemMarginTop itemMarginTop) {
        marginTop = itemMarginTop.marginTop;
        updateCardMargin();
    }

    /**
     * A sign closes the home guide and may open the new-user widget prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onSignEvent(Sign sign) {
        showGuideAfterSign();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onSignSuccessEvent(SignSuccess signSuccess) {

        // After a successful sign, the widget prompt shows only if neither the new-user flag nor
        // the old-user flag is set. Either button sets the old-user flag, so the prompt appears at
        // most once this way.
        if (SharedPreferencesUtil.getInstance(getApplicationContext())
                .get("GUIDE_ADD_WIDGET_NEW_USER", false)) {
            return;
        }

        if (SharedPreferencesUtil.getInstance(getApplicationContext())
                .get("GUIDE_ADD_WIDGET_OLD_USER", false)) {
            return;
        }

        EventUtils.event("guide_widget_show");
        DialogUtils.showGuideAddDialog(this, this::onOldUserWidgetCancel, this::onOldUserWidgetOk);
    }

    private void onOldUserWidgetCancel(View view) {
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("GUIDE_ADD_WIDGET_OLD_USER", true);
    }

    private void onOldUserWidgetOk(View view) {
        EventUtils.event("guide_widget_ok");
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("GUIDE_ADD_WIDGET_OLD_USER", true);
        navigateTo(WidgetSkinActivity.class);
    }

    /**
     * Tears down the home guide in the same way as showGuideAfterSign but shows no dialog, and
     * marks first open as done. Failures are only printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onCancelGuideEvent(CancelGuide cancelGuide) {
        try {
            setGuideState(true);
            guideShowing = false;
            stopGuideAnimation();
            rootLayout.removeView(homeGuideView);
            SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_NOT_FIRST_OPEN_APP", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setGuideState(boolean cancel) {
    }

    /**
     * The widget prompt can follow an added habit at most twice. Cancel raises the stored count by
     * one, and OK sets it straight to 2. For example, 0 then cancel gives 1, the next add shows it
     * again, cancel gives 2, and after that no more prompts appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onAddHabitEvent(AddHabit addHabit) {
        int count = SharedPreferencesUtil.getInstance(getApplicationContext()).get("GUIDE_ADD_WIDGET_ADD_HABIT",
                0);
        if (count >= 2) {
            return;
        }
        // The count read before the dialog opens is the one captured here, so cancel writes that
        // value plus 1.
        DialogUtils.showGuideAddDialog(this, view -> recordAddHabitGuide(count, view), this::onAddHabitWidgetOk);
    }

    private void recordAddHabitGuide(int count, View view) {
        SharedPreferencesUtil.getInstance(getApplicationContext())
                .put("GUIDE_ADD_WIDGET_ADD_HABIT", count + 1);
    }

    private void onAddHabitWidgetOk(View view) {
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("GUIDE_ADD_WIDGET_ADD_HABIT", 2);
        navigateTo(WidgetSkinActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onConfigUpdateEvent(ConfigUpdate configUpdate) {
        // A config whose ad is switched off, or has no url, removes the current ad.
        bindAdConfig(configUpdate.configEntity);
    }

    /**
     * Always removes the home overlay and clears guideShowing, which re-enables Back. It then
     * opens the new-user widget dialog unless GUIDE_ADD_WIDGET_NEW_USER is already set, and both
     * buttons set that flag.
     */
    private void showGuideAfterSign() {
        try {
            EventUtils.event("guide_5next_show");
            setGuideState(true);
            guideShowing = false;
            rootLayout.removeView(homeGuideView);

            if (SharedPreferencesUtil.getInstance(getApplicationContext())
                    .get("GUIDE_ADD_WIDGET_NEW_USER", false)) {
                return;
            }

            DialogUtils.showGuideAddDialog(this, this::onNewUserWidgetCancel, this::onNewUserWidgetOk);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNewUserWidgetCancel(View view) {
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("GUIDE_ADD_WIDGET_NEW_USER", true);
    }

    private void onNewUserWidgetOk(View view) {
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("GUIDE_ADD_WIDGET_NEW_USER", true);
        navigateTo(WidgetSkinActivity.class);
    }

    private void updateCardMargin() {
        // Needs a positive offset and a built card. The cast below requires the card's parent to
        // be a ConstraintLayout.
        if (marginTop <= 0 || guideCard == null) {
            return;
        }

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) guideCard.getLayoutParams();
        // For example, marginTop 200 px with an edge_size of 16 px gives a topMargin of 216 px.
        lp.topMargin = marginTop + getResources().getDimensionPixelSize(R.dimen.edge_size);
        guideCard.setLayoutParams(lp);
    }

    /**
     * Styles the guide's copy of the first habit as a white card with gray text. The avatar colour
     * is highColor when it is non-empty and colorPrimaryDark otherwise. The title falls back to
     * the id as text, and the icon is icon_complete once the habit is signed. The margin is
     * applied last, so an offset that arrived earlier takes effect.
     */
    private void bindHabitCard(HabitDetailEntity habitDetailEntity) {
        TextView title = guideCard.findViewById(R.id.title);
        TextView time = guideCard.findViewById(R.id.time);
        CircleView avatarBg = guideCard.findViewById(R.id.avatar_bg);
        GradientCard bg = guideCard.findViewById(R.id.bg_card);
        ImageView icon = guideCard.findViewById(R.id.icon);

        title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_gray));
        time.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_gray));
        bg.setGradientColors(new int[] { Color.WHITE, Color.WHITE });
        avatarBg.setColor(!TextUtils.isEmpty(habitDetailEntity.content.highColor) ? Color.parseColor(
                habitDetailEntity.content.highColor) : ContextCompat.getColor(getApplicationContext(),
                R.color.colorPrimaryDark));

        title.setText(
                TextUtils.isEmpty(habitDetailEntity.content.title) ? habitDetailEntity.id + "" : habitDetailEntity.content.title);

        time.setText(
                getString(R.string.template_time_select, String.valueOf(habitDetailEntity.actionBeginTime), String.valueOf(habitDetailEntity.actionEndTime)));

        if (habitDetailEntity.sign) {
            ImageLoaderUtils.load(icon, R.mipmap.icon_complete);
        } else {
            ImageLoaderUtils.load(icon, habitDetailEntity.content.whiteIcon);
        }

        updateCardMargin();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        unregisterWidgetReceiver();
    }

    /**
     * Back is handled in this order: an open add guide is closed, any other guide blocks Back, and
     * otherwise a double press is needed to leave.
     */
    @Override public void onBackPressed() {
        if (addGuideShowing) {
            dismissAddGuide();
            return;
        }

        if (guideShowing) {
            return;
        }

        // Runs before the double-press check, so it happens on both the press that shows the toast
        // and the press that leaves.
        AdManager.getInstance().initExitInterAd(getApplicationContext());

        // A second press within 1.5 s is needed to leave.
        long now = System.currentTimeMillis();
        // Example: with last press 10000 ms, a press at 11200 ms gives a gap of 1200, which is not
        // above 1500, so the activity leaves. A press at 12000 ms gives 2000, so the toast shows
        // again and lastBackPressTime becomes 12000.
        if (now - lastBackPressTime > 1500) {
            ToastUtils.show(R.string.tip_back_finish);
            lastBackPressTime = now;
            return;
        }

        super.onBackPressed();
    }

    /**
     * The provider is registered at runtime for the widget update action and three of its own
     * actions, so these reach it only while this activity exists.
     */
    private void registerWidgetReceiver() {
        widgetProvider = new DefaultWidgetProvider();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intentFilter.addAction(DefaultWidgetProvider.ACTION_ITEM_CLICK);
        intentFilter.addAction(DefaultWidgetProvider.RECEIVER_REFRESH);
        intentFilter.addAction(DefaultWidgetProvider.RECEIVER_SIGN_STATUS_CHANGE);
        registerReceiver(widgetProvider, intentFilter);
    }

    private void unregisterWidgetReceiver() {
        // The null check and the reset to null make a second call do nothing.
        if (widgetProvider == null) {
            return;
        }
        unregisterReceiver(widgetProvider);
        widgetProvider = null;
    }

    private void bindAdConfig(ConfigEntity configEntity) {
        // An ad needs a config with adConfig, open greater than 0 and a non-empty url. Anything
        // else removes the current ad.
        if (configEntity == null || configEntity.adConfig == null || configEntity.adConfig.open <= 0
                || TextUtils.isEmpty(configEntity.adConfig.url)) {
            removeAd();
            return;
        }

        // The existing view is reused but detached first, because adding a view that already has a
        // parent throws.
        if (adView == null) {
            adView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_ad, null);
        } else {
            rootLayout.removeView(adView);
        }

        ImageView adContent = adView.findViewById(R.id.ad_content);
        adView.findViewById(R.id.close_ad).setOnClickListener(this::onCloseAdClick);
        ImageLoaderUtils.load(adContent, configEntity.adConfig.icon);
        // The listener captures this configEntity, so a tap opens the url from the most recent
        // bind.
        adView.setOnClickListener(view -> openAd(configEntity, view));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.ad_margin_bottom);
        layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.ad_margin_right);
        rootLayout.addView(adView, layoutParams);
    }

    private void onCloseAdClick(View view) {
        removeAd();
    }

    private void openAd(ConfigEntity configEntity, View view) {
        WebViewActivity.start(this, configEntity.adConfig.url);
    }

    /**
     * Resetting adView to null means a later bindAdConfig inflates a fresh view and setAdVisible
     * does nothing meanwhile.
     */
    private void removeAd() {
        if (adView == null) {
            return;
        }

        rootLayout.removeView(adView);
        adView = null;
    }

    private void setAdVisible(boolean visible) {
        if (adView == null) {
            return;
        }

        adView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Holds the fixed page list. getCount is 0 until setFragments, so getItem is never called on a
     * null list.
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        // Pages are never destroyed.
        @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        }
    }
}
