/*
 * Runs the first-launch guide: a language page, then a subject list and an item checklist added as
 * extra views on top of it in one container. Guide data loads at start. Picking a language saves
 * it and asks for storage, phone and location permissions. It then shows the subject page, or
 * reloads the data when the saved language is not part of the system language. The two page flags
 * let Back remove the pages one at a time. Going to the main screen always runs through enterMain,
 * with cancel true after Back or skip and false otherwise; a denied permission just finishes.
 */
package com.bratenor.huotu.guide;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bratenor.huotu.R;
import com.bratenor.huotu.data.repository.habit.HabitRepository;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.GlobalConfig;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.rx.ResultObserver;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.main.MainActivity;
import com.bratenor.huotu.model.GuideEntity;
import com.bratenor.huotu.model.GuideItemEntity;
import com.bratenor.huotu.model.GuideResponse;
import com.bratenor.huotu.model.TimePickerEntity;
import com.bratenor.huotu.utils.EventUtils;
import com.bratenor.huotu.utils.L;
import com.bratenor.huotu.utils.LanguageManager;
import com.bratenor.huotu.utils.SharedPreferencesUtil;
import com.bratenor.huotu.utils.Utils;
import com.bratenor.huotu.view.CustomLinearLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener, GuideContract.GuideView {
    @BindView(R.id.language_english)
    TextView mBtnLanguageEn;
    @BindView(R.id.language_cn)
    TextView mBtnLanguageCn;
    @BindView(R.id.language_tw)
    TextView mBtnLanguageTw;
    @BindView(R.id.container)
    FrameLayout mContainer;

    /**
     * System language read at startup; navigateNext checks the saved language against it to decide
     * whether the first load still fits.
     */
    private String systemLanguage;
    private GuideResponse guideResponse;
    /**
     * Set by whichever load callback answered last; false makes navigateNext go straight to the
     * main screen.
     */
    private boolean hasGuideData;
    /**
     * Track which added page is on top; onBackPressed checks the item page before the subject
     * page.
     */
    private boolean secondPageShown;
    private boolean thirdPageShown;
    private View secondPageView;
    private View thirdPageView;

    @Override
    protected Contracts.Presenter createPresenter() {
        return createGuidePresenter();
    }

    /**
     * Overridable factory so a subclass can supply another presenter; createPresenter returns
     * whatever it builds.
     */
    protected GuideContract.GuidePresenter createGuidePresenter() {
        return new GuidePresenterImpl();
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        setTitleBarVisible(false);

        // The first load passes changeLanguage false, so its callback only reveals the language
        // buttons instead of moving on.
        EventUtils.event(EventUtils.KEY_GUIDE_1GO_SHOW);
        ((GuideContract.GuidePresenter) presenter).loadGuideData(false);

        mBtnLanguageEn.setText("ENGLISH");
        mBtnLanguageCn.setText("简体中文");
        mBtnLanguageTw.setText("繁體中文");
        // Reveals the buttons after 1000 ms whether or not the guide request has answered; the
        // load callbacks may reveal them sooner.
        new Handler().postDelayed(this::showLanguageButtonsDelayed, 1000L);
        TextView agreementTextView = findViewById(R.id.agreement);
        agreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        systemLanguage = LanguageManager.getInstance().getSystemLanguage();
    }

    private void showLanguageButtonsDelayed() {
        showLanguageButtons();
    }

    private void showLanguageButtons() {
        mBtnLanguageEn.setVisibility(View.VISIBLE);
        mBtnLanguageCn.setVisibility(View.VISIBLE);
        mBtnLanguageTw.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGuideDataLoaded(GuideResponse response, boolean isLanguageChanged) {
        hasGuideData = true;
        guideResponse = response;
        // A reload caused by a language change continues to the next page; the first load only
        // shows the buttons.
        if (isLanguageChanged) {
            navigateNext(true);
        } else {
            // The view binding's unbind nulls these fields, so a callback arriving after teardown
            // stops here.
            if (mBtnLanguageEn == null)
                return;
            showLanguageButtons();
        }
    }

    @Override
    public void onGuideEmpty(boolean isLanguageChanged) {
        // A failed or empty load still lets the user pick a language; navigateNext then skips to
        // the main screen.
        hasGuideData = false;
        if (isLanguageChanged) {
            navigateNext(true);
        } else {
            if (mBtnLanguageEn == null)
                return;
            showLanguageButtons();
        }
    }

    @Override
    public void onGuideFinished() {
        enterMain(false);
    }

    @Override
    public void showAddFailMessage() {
        ToastUtils.show("add fail,please retry");
    }

    @Override
    public void onBackPressed() {
        // Back first closes the item page, then the subject page, and only from the language page
        // leaves the guide as cancelled.
        if (thirdPageShown) {
            mContainer.removeView(thirdPageView);
            thirdPageShown = false;
            return;
        }

        if (secondPageShown) {
            mContainer.removeView(secondPageView);
            secondPageShown = false;
            return;
        }

        EventUtils.event(EventUtils.KEY_GUIDE_1GO_BACK);
        enterMain(true);
    }

    private void enterMain(boolean cancel) {
        Bundle bundle = new Bundle();
        // The cancel flag travels in a Bundle stored under MainActivity's simple class name as the
        // extra key.
        bundle.putBoolean("EXTRA_CANCEL_GUIDE", cancel);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(MainActivity.class.getSimpleName(), bundle);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_guide;
    }

    @OnClick({R.id.language_english, R.id.language_cn, R.id.language_tw})
    @Override
    public void onClick(View v) {
        // language type codes understood by LanguageManager
        int type;
        // Example: the traditional Chinese button maps to code 4; an unknown id falls back to 3,
        // the same code as the simplified Chinese button.
        if (v.getId() == R.id.language_english) {
            type = 1;
        } else if (v.getId() == R.id.language_cn) {
            type = 3;
        } else if (v.getId() == R.id.language_tw) {
            type = 4;
        } else {
            type = 3;
        }
        updateLanguage(type);
    }

    private void updateLanguage(int type) {
        // LanguageManager returns the language string for the code. It goes into the global app
        // state, which GuideModelImpl sends with the guide request, and is saved under
        // LANGUAGE_TYPE for navigateNext's check.
        String currentLanguage = LanguageManager.getInstance().updateLanguage(type);
        GlobalConfig.appState.setLanguage(currentLanguage);
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("LANGUAGE_TYPE", currentLanguage);
        requestPermissions();
    }

    @SuppressLint("CheckResult")
    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RxPermissions permissions = new RxPermissions(this);
            // RxPermissions emits one Boolean that is true only when every listed permission is
            // granted.
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(this::onPermissionResult);
        } else {
            RxPermissions permissions = new RxPermissions(this);
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe(this::onLegacyPermissionResult);
        }
    }

    private void onPermissionResult(Boolean success) throws Exception {
        // All granted moves on; any refusal closes the guide without opening the main screen.
        if (success)
            navigateNext(false);
        else
            finish();
    }

    private void onLegacyPermissionResult(Boolean success) throws Exception {
        if (success) {
            navigateNext(false);
        } else {
            finish();
        }
    }

    private void navigateNext(boolean languageChanged) {
        // Fetches time picker data in the background on every call; the result is only logged, so
        // neither branch below waits for it.
        initTimePicker();
        // After a reload the data already matches the picked language, so languageChanged true
        // shows subjects at once. Otherwise the first load is kept only when the saved language is
        // contained in the lowercased system language.
        if (hasGuideData) {
            // guide data was loaded for the system language; reload it if another language was picked
            if (languageChanged || systemLanguage.toLowerCase().contains(SharedPreferencesUtil.getInstance(getApplicationContext()).get("LANGUAGE_TYPE", ""))) {
                showSubjectPage();
            } else {
                ((GuideContract.GuidePresenter) presenter).loadGuideData(true);
            }
        } else {
            // Without guide data the first open is marked done and the main screen opens
            // uncancelled.
            SharedPreferencesUtil.getInstance(getApplicationContext()).put("IS_NOT_FIRST_OPEN_APP", true);
            enterMain(false);
        }
    }

    @SuppressLint("CheckResult")
    private void initTimePicker() {
        HabitRepository.getInstance().getTimePickerData(true)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<TimePickerEntity>() {
                    @Override
                    public void onSuccess(TimePickerEntity result) {
                        L.d("TAG_DEBUG", "================init time picker data complete==========");
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        L.e("TAG_DEBUG", e.getMessage());
                    }
                });
    }

    private void showSubjectPage() {
        EventUtils.event(EventUtils.KEY_GUIDE_2SUBGECT_SHOW);
        secondPageShown = true;
        thirdPageShown = false;
        // Each call inflates a fresh view and adds it above the language page in the container;
        // Back removes it again.
        secondPageView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_guide_two, null);
        mContainer.addView(secondPageView);
        secondPageView.findViewById(R.id.skip).setOnClickListener(this::onSkipClick);

        RecyclerView recyclerView = secondPageView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves a 27 dp gap below every subject row.
                outRect.bottom = Utils.dp2px(27f);
            }
        });
        // guideResponse is always set when hasGuideData is true, which is the only way here.
        GuideAdapter adapter = new GuideAdapter(guideResponse.guideEntities);
        adapter.setOnItemClickListener(this::onSubjectSelected);
        recyclerView.setAdapter(adapter);
    }

    private void onSkipClick(View view) {
        EventUtils.event(EventUtils.KEY_GUIDE_2SUBGECT_SKIP);
        enterMain(true);
    }

    private void onSubjectSelected(GuideEntity guideEntity) {
        showSelectPage(guideEntity);
        // The event is logged after the item page is built, tagged with the subject's type under
        // "sort".
        EventUtils.event(EventUtils.KEY_GUIDE_2SUBGECT_SELECT, "sort", guideEntity.type);
    }

    private void showSelectPage(GuideEntity guideEntity) {
        EventUtils.event(EventUtils.KEY_GUIDE_3SELECT_SHOW);
        // secondPageShown stays true underneath, so Back returns to the subject page.
        thirdPageShown = true;
        thirdPageView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_guide_three, null);
        mContainer.addView(thirdPageView);

        View moreView = thirdPageView.findViewById(R.id.more);
        RecyclerView recyclerView = thirdPageView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        TextView nextTextView = thirdPageView.findViewById(R.id.next);

        // GuideModelImpl has already checked the first three items, so binding them reports a
        // selection and enables Next through the change listener.
        GuideChildAdapter adapter = new GuideChildAdapter(guideEntity.guideItemEntities);
        adapter.setOnChangeListener(isChecked -> updateNextButton(nextTextView, isChecked));
        recyclerView.setAdapter(adapter);
        nextTextView.setOnClickListener(v -> onNextClicked(adapter, v));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = Utils.dp2px(20f);
            }
        });

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null)
            return;

        // bounce the "more" hint while not all items are visible
        int lastPos = layoutManager.findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        // Example: 8 items with index 5 last visible gives 8 > 6, so the hint shows and bounces.
        if (itemCount > lastPos + 1) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(moreView, "translationY", 0f, 1f, 0f);
            // Runs in 500 ms cycles that repeat indefinitely.
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setDuration(500L);
            animator.start();
            moreView.setVisibility(View.VISIBLE);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager == null)
                    return;

                int lastPos = manager.findLastVisibleItemPosition();
                int itemCount = manager.getItemCount();
                // Once the last item is visible the hint hides and the listener removes itself, so
                // this fires at most once.
                if (lastPos + 1 == itemCount) {
                    moreView.setVisibility(View.GONE);
                    recyclerView.removeOnScrollListener(this);
                }
            }
        });
    }

    /**
     * Called on every bind of the item list with whether any item is checked; a disabled Next
     * turns grey.
     */
    private void updateNextButton(TextView textView, boolean enable) {
        textView.setEnabled(enable);
        if (enable) {
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_green));
        } else {
            textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_99));
        }
    }

    private void onNextClicked(GuideChildAdapter adapter, View view) {
        List<GuideItemEntity> entities = adapter.getCheckedItems();
        // Nothing checked means no request is sent.
        if (entities == null || entities.isEmpty())
            return;
        ((GuideContract.GuidePresenter) presenter).submitGuideItems(entities);
    }
}
