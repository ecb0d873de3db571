/*
 * Sets up the process at startup: it records the system language, tracks activity visibility, runs
 * third-party SDK setup on a background thread and starts a daemon service. runInitTasks runs the
 * font, logger, push and share, crash-report and feedback setup in a fixed order on a new thread.
 * It reports completion, or the first exception that escapes, back on the main thread, where that
 * result is only logged. The lifecycle callbacks share startedActivityCount and
 * GlobalConfig.appState.wasInBackground to detect a return from the background and open
 * SplashADActivity over the current activity. loadCustomFont reads the language that onCreate
 * stores, so that assignment must come before initAsync.
 */
package com.bratenor.huotu;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.google.gson.Gson;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.bratenor.huotu.base.GlobalConfig;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.base.rx.SimpleObserver;
import com.bratenor.huotu.main.MainActivity;
import com.bratenor.huotu.model.AppInfoEntity;
import com.bratenor.huotu.service.DaemonService;
import com.bratenor.huotu.utils.L;
import com.bratenor.huotu.utils.SharedPreferencesUtil;
import com.bratenor.huotu.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends MultiDexApplication {
    /**
     * Static handle to the application context, null until onCreate assigns it; initUmeng and the
     * channel checks read it.
     */
    public static Context appContext = null;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        //获取系统语言
        String systemLanguage = Utils.getSystemLanguage();
        L.d("language_tag", systemLanguage);
        // loadCustomFont reads this value on the init thread, so it must be stored before
        // initAsync starts that thread.
        GlobalConfig.appState.setLanguage(systemLanguage);

        // Registered here, not in the background init: an activity started before registration
        // would leave the started count one short, and the ad splash would never show.
        registerActivityCallbacks();

        //初始化
        initAsync();

        // On the store-huawei channel, IS_OPEN_NOTIFICATION_BAR is forced to false on every
        // launch, overwriting any value stored earlier.
        if (TextUtils.equals(Utils.getChannel(appContext), "store-huawei")) {
            SharedPreferencesUtil.getInstance(appContext).put("IS_OPEN_NOTIFICATION_BAR", false);
        }

        //启动守护服务
        Intent daemonIntent = new Intent(this, DaemonService.class);
        Utils.startService(this, daemonIntent);
    }

    private void initAsync() {
        // Observable.create defers runInitTasks until subscribe, and subscribeOn runs it on a
        // fresh thread so onCreate does not wait. observeOn delivers the terminal event on the
        // main thread. runInitTasks never emits onNext, so only onComplete or onError arrives
        // here.
        Observable.create(emitter -> runInitTasks(emitter)).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Object>() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                L.d("init next");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                L.e("init err:" + e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                L.d("init complete");
            }
        });
    }

    /**
     * Any exception that escapes a step skips every later step. initLogger, initUmeng and
     * initBugly catch their own exceptions, so only a failure in loadCustomFont (for example a
     * missing font asset or a null language), initFeedback or RxHelper.init reaches the catch and
     * ends the stream through onError.
     */
    private void runInitTasks(ObservableEmitter emitter) throws Exception {
        try {
            loadCustomFont();

            initLogger();

            initUmeng();

            initBugly();

            initFeedback();

            RxHelper.init();

            // Reached only after every step has returned normally.
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();

            emitter.onError(e);
        }
    }

    private void initLogger() {
        try {
            // These format settings have no visible effect while the isLoggable override below
            // rejects every level and tag.
            PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                    .tag("TAG_DEFAULT")
                    .showThreadInfo(true)
                    .build();

            //日志适配器始终不输出
            Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
                @Override
                public boolean isLoggable(int level, String tag) {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 友盟初始化
     */
    private void initUmeng() {
        try {
            // Utils.getChannel supplies the analytics channel; the last argument is the push
            // secret used by the push registration below.
            UMConfigure.init(appContext, "YOUR_UMENG_APP_KEY",
                    Utils.getChannel(appContext),
                    UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
            UMConfigure.setLogEnabled(false);

            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");

            // This runs inside the same try, so an exception from UMConfigure.init or
            // PlatformConfig skips push registration; the catch then logs it as a push failure.
            registerUmengPush();
        } catch (Exception e) {
            e.printStackTrace();
            L.e("TAG_UMENG", "register push fail:" + e.getMessage());
        }
    }

    /**
     * The device token arrives asynchronously in onSuccess and is stored in
     * GlobalConfig.appState.deviceToken. It stays unset after a failure or until the callback
     * fires. The message and click handlers installed here only log and delegate to their
     * superclass, so push display and click behaviour remain the library's own.
     */
    private void registerUmengPush() {
        L.d("TAG_UMENG", "start register push");
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //免打扰
        mPushAgent.setNoDisturbMode(0, 0, 0, 0);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                GlobalConfig.appState.deviceToken = deviceToken;
                L.d("TAG_UMENG", "umeng push regist success:" + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                L.d("TAG_UMENG", "umeng push regist fail:" + errCode + " " + errDesc);
            }
        });
        //注册推送消息处理类
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                L.d("TAG_UMENG", "接受到push消息：" + uMessage.getRaw().toString());
                return super.getNotification(context, uMessage);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                super.dealWithCustomMessage(context, uMessage);
                L.d("TAG_UMENG", "dealWithCustomMessage");
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                super.dealWithNotificationMessage(context, uMessage);
            }
        });
        //设置点击事件
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
            }
        });
    }

    /**
     * 腾讯bugly 崩溃统计/自动升级
     */
    private void initBugly() {
        try {
            //策略配置
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
            strategy.setAppChannel("google");

            // The Beta fields are set before Bugly.init so the init picks them up: the upgrade
            // check starts 5 s (5 * 1000 ms) after init, downloads run on Wi-Fi, and upgrade
            // prompts may appear on MainActivity.
            Beta.autoInit = true;
            Beta.initDelay = 5 * 1000;
            Beta.autoCheckUpgrade = true;
            Beta.autoDownloadOnWifi = true;
            Beta.canShowUpgradeActs.add(MainActivity.class);

            Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反馈中心
     */
    private void initFeedback() {
        // This call is outside the try, so an exception here skips RxHelper.init.
        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
        try {
            AppInfoEntity appInfoEntity = new AppInfoEntity();
            Gson gson = new Gson();
            // AppInfoEntity is serialised by Gson and reparsed into a JSONObject to attach as
            // extra info; a JSONException only drops that extra info.
            FeedbackAPI.setAppExtInfo(new JSONObject(gson.toJson(appInfoEntity)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载自定义字体（非中文时通过反射替换 SERIF 字体）
     */
    private void loadCustomFont() {
        // Chinese locales keep the system fonts; any other language replaces SERIF below.
        if (GlobalConfig.appState.language.toLowerCase().contains("zh")) return;

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/TransatTextMedium.ttf");
        Field field;
        try {
            // Replaces the static Typeface.SERIF for the whole process, so any view that resolves
            // the serif family afterwards gets this font. If the field is absent or inaccessible,
            // the exception is printed and the system font stays.
            field = Typeface.class.getDeclaredField("SERIF");
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 监听回到前台时,显示开屏广告
     */
    private int startedActivityCount;

    /**
     * Counts started minus stopped activities. The transition from 0 to 1 while wasInBackground is
     * true marks a return from the background. Moving between two activities keeps the count at 1
     * or above, because the next activity's onStart runs before the previous activity's onStop.
     */
    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Any newly created activity clears the flag, including SplashADActivity itself.
                // As a result, the splash's own start (which raises the count to 2) cannot open a
                // second splash, and a fresh launch does not get one either.
                GlobalConfig.appState.wasInBackground = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
                Log.e("onActivityStarted", "ISHOME" + startedActivityCount);
                // Example: pressing Home on MainActivity stops it, taking the count from 1 to 0
                // and setting the flag. On return, its start takes the count from 0 to 1 with the
                // flag true, so SplashADActivity opens.
                if (startedActivityCount == 1 && GlobalConfig.appState.wasInBackground) {
                    // The intent carries no extras, so the splash opens with doFinishOnAd false.
                    activity.startActivity(new Intent(activity, SplashADActivity.class));
                    Log.e("onActivityStarted", "ISHOME");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                Log.e("onActivityStopped", "ISHOME" + startedActivityCount);
                if (startedActivityCount == 0) {
                    GlobalConfig.appState.wasInBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
