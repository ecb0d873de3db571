/*
 * Launch splash screen. On first open, while IS_NOT_FIRST_OPEN_APP is unset, it sends the user to
 * GuideActivity and finishes without an ad. Otherwise it requests a splash ad and, when the ad
 * ends, fails or times out, opens MainActivity and finishes; in doFinishOnAd mode it only
 * finishes. Ad callbacks and a main-looper countdown handler all route through finishSplash.
 * finishSplash, onPause and onResume share readyToFinish as a two-step gate, so a finish requested
 * while paused completes on the next onResume.
 */
package com.bratenor.huotu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.GlobalConfig;
import com.bratenor.huotu.base.Contracts.Presenter;
import com.bratenor.huotu.base.rx.ResultObserver;
import com.bratenor.huotu.data.repository.habit.HabitRepository;
import com.bratenor.huotu.guide.GuideActivity;
import com.bratenor.huotu.main.MainActivity;
import com.bratenor.huotu.model.TimePickerEntity;
import com.bratenor.huotu.utils.EventUtils;
import com.bratenor.huotu.utils.L;
import com.bratenor.huotu.utils.SharedPreferencesUtil;
import com.bratenor.huotu.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

public class SplashActivity extends BaseActivity {
    /**
     * Minimum time from the ad request to closing when no ad is returned.
     */
    private static final int MIN_SPLASH_DURATION_MS = 2000;
    private static final int MSG_COUNTDOWN = 0x1;
    private static final int MSG_FINISH = 0x2;
    private static final int MSG_SKIP_CLICK = 0x3;

    @BindView(R.id.splash_container)
    ViewGroup container;
    @BindView(R.id.skip_view)
    TextView skipView;
    @BindView(R.id.skip_ad)
    View skipAd;
    @BindView(R.id.app_logo)
    View mAppLogo;

    /**
     * Seconds left at the last onADTick, rounded; MSG_SKIP_CLICK reads this value.
     */
    private int remainingSeconds;
    /**
     * Gate for finishSplash: false until the first onResume and cleared on every onPause.
     */
    private boolean readyToFinish = false;
    private boolean adClicked;
    /**
     * Read from the launch intent. When true, the resume ad position is used, the logo stays
     * hidden, a dismissal goes through MSG_SKIP_CLICK, and finishing does not open MainActivity.
     */
    private boolean doFinishOnAd = false;
    /**
     * Set by startSplashAd; onNoAD measures the load time from this value.
     */
    private long adRequestTime = 0;

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra(pageTag);
            if (bundle != null) {
                doFinishOnAd = bundle.getBoolean("EXTRA_SPLASH_DO_FINISH");
            }
        }
        //开屏页广告埋点统计
        EventUtils.event(EventUtils.KEY_SPLASH_SHOW);

        GlobalConfig.appState.setLanguage(Utils.getSystemLanguage());

        initTimePickerData();

        // The flag defaults to false, so a fresh install or cleared data takes the guide path;
        // this class only reads the flag.
        if (SharedPreferencesUtil.getInstance(getApplicationContext()).get("IS_NOT_FIRST_OPEN_APP", false)) {
            //开屏页广告
            startSplashAd(this, container, skipAd, "YOUR_GDT_APP_ID",
                    doFinishOnAd ? "YOUR_SPLASH_POS_ID_RESUME" : "YOUR_SPLASH_POS_ID", adListener, 0);
        } else {
            //首次打开进入引导页
            navigateTo(GuideActivity.class);
            // Finishes right away, so the ad listener and handler never run on the guide path.
            finish();
        }
    }

    /**
     * Runs on the main looper, so each message may update views. MSG_COUNTDOWN carries the seconds
     * left in obj, MSG_FINISH requests a finish, and MSG_SKIP_CLICK follows a dismissal in
     * doFinishOnAd mode.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COUNTDOWN) {
                //倒计时，未点击广告时每秒刷新跳过文案
                int seconds = (int) msg.obj;
                // Example starting from 10: shows 10 and reposts 9 one second later, continuing
                // down to 1. At 0, or at the first step after the ad was clicked, it posts
                // MSG_FINISH instead.
                if (seconds > 0 && !adClicked) {
                    skipView.setText(getString(R.string.click_to_skip_time, seconds));
                    Message message = new Message();
                    message.what = MSG_COUNTDOWN;
                    message.obj = seconds - 1;
                    sendMessageDelayed(message, 1000);
                } else {
                    Message message = new Message();
                    message.what = MSG_FINISH;
                    sendMessage(message);
                }
            } else if (msg.what == MSG_FINISH) {
                finishSplash();
            } else if (msg.what == MSG_SKIP_CLICK) {
                // A dismissal with seconds still left finishes at once; otherwise the splash waits
                // for a tap on skipView.
                if (remainingSeconds > 0) {
                    finishSplash();
                } else {
                    skipView.setOnClickListener(v -> finishSplash());
                }
            }
        }
    };

    SplashADListener adListener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            L.e("TAG_ADS", "SplashADDismissed");

            if (doFinishOnAd) {
                Message message = new Message();
                message.what = MSG_SKIP_CLICK;
                handler.sendMessage(message);
            } else {
                finishSplash();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            L.d("TAG_ADS", String.format(Locale.getDefault(), "LoadSplashADFail, eCode=%d, errorMsg=%s",
                    adError.getErrorCode(), adError.getErrorMsg()));

            //至少展示 MIN_SPLASH_DURATION_MS 后再关闭
            long loadInterval = System.currentTimeMillis() - adRequestTime;
            // Example: a failure after 500 ms gives a delay of 1500 ms, and one after 2500 ms
            // gives 0, so the splash stays at least 2000 ms from the request.
            long delay = loadInterval > MIN_SPLASH_DURATION_MS ? 0 : MIN_SPLASH_DURATION_MS - loadInterval;
            handler.postDelayed(() -> {
                // Arming the gate first makes this single call finish immediately, even while the
                // activity is paused.
                readyToFinish = true;
                finishSplash();
            }, delay);
        }

        @Override
        public void onADPresent() {
            adClicked = false;
            L.d("TAG_ADS", "SplashADPresent");

            skipView.setVisibility(View.VISIBLE);
            skipAd.setVisibility(View.VISIBLE);

            if (!doFinishOnAd) {
                mAppLogo.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onADClicked() {
            adClicked = true;
            L.d("TAG_ADS", "SplashADClicked");
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            L.d("TAG_ADS", "SplashADTick " + millisUntilFinished + "ms");
            // Rounds to the nearest second: 4600 ms gives 5 and 4400 ms gives 4.
            remainingSeconds = Math.round(millisUntilFinished / 1000f);

            if (doFinishOnAd) {
                // In doFinishOnAd mode, the handler's 10-second countdown starts when about 5 s of
                // the ad remain; in the other mode the tick sets the skip text directly.
                if (remainingSeconds == 5) {
                    Message message = new Message();
                    message.what = MSG_COUNTDOWN;
                    message.obj = 10;
                    handler.sendMessage(message);
                }
            } else {
                skipView.setText(getString(R.string.click_to_skip_time, Math.round(millisUntilFinished / 1000f)));
            }
        }

        @Override
        public void onADExposure() {
            L.d("TAG_ADS", "SplashADExposure");
        }
    };

    /**
     * 开屏页屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    /**
     * 开屏页广告
     *
     * @param activity    启动广告的Activity
     * @param adContainer 用于承载开屏广告View的容器
     * @param skipView    跳过区域
     * @param appId       appId
     * @param posId       广告位ID
     * @param listener    广告状态监听器
     */
    private void startSplashAd(Activity activity, ViewGroup adContainer, View skipView,
                               String appId, String posId, SplashADListener listener, int fetchDelay) {
        // Recorded before the request so that onNoAD's elapsed time covers the whole load. The
        // SplashAD instance is not stored, so all progress arrives through listener.
        adRequestTime = System.currentTimeMillis();
        new SplashAD(activity, adContainer, skipView, appId, posId, listener, fetchDelay);
    }

    /**
     * 初始化选择时间控件数据
     */
    @SuppressLint("CheckResult")
    private void initTimePickerData() {
        // The result is only logged, and the returned subscription is not kept, which is why
        // CheckResult is suppressed.
        HabitRepository.getInstance()
                .getTimePickerData(true)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<TimePickerEntity>() {
                    @Override
                    public void onSuccess(TimePickerEntity timePickerEntity) {
                        L.d("TAG_DEBUG", "================init time picker data complete==========");
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        L.e("TAG_DEBUG", e.getMessage());
                    }
                });
    }

    /**
     * Example: after onResume the flag is true, so onADDismissed opens MainActivity and finishes.
     * If the user opens the ad, onPause clears the flag, the dismissal only re-arms it, and the
     * next onResume calls this again to complete the step.
     */
    private void finishSplash() {
        if (readyToFinish) {
            // In doFinishOnAd mode the splash only closes, leaving the activity beneath it in
            // front.
            if (!doFinishOnAd) {
                navigateTo(MainActivity.class);
            }
            finish();
        } else {
            readyToFinish = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        readyToFinish = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes a finish that was requested while paused, then arms the gate so the next
        // request finishes at once.
        if (readyToFinish) {
            finishSplash();
        }
        readyToFinish = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown, finish or delayed no-ad runnable so none of them runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
