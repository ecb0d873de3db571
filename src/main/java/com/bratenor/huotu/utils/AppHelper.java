/*
 * Decides when to ask the user to rate the app in the market, and refreshes the shared app config.
 * Each call to showCommentGuide starts a config fetch that stores the result in ConfigStore and
 * posts ConfigUpdate. It then checks install age and open count, both kept in shared preferences.
 * When both checks pass, the prompt count goes up and the dialog appears; declining raises the
 * count again, while accepting opens the market page and sets the count to 4, which stops further
 * prompts.
 */
package com.bratenor.huotu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bratenor.huotu.App;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.data.cache.ConfigStore;
import com.bratenor.huotu.dialog.GuideCommentDialog;
import com.bratenor.huotu.model.ConfigEntity;
import com.bratenor.huotu.model.event.ConfigUpdate;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AppHelper {

    /**
     * Built once and then reused, so it keeps the activity from the first prompt.
     */
    private GuideCommentDialog guideCommentDialog;

    /**
     * Fetches the remote config on every call, then checks the review prompt conditions. Returns
     * this for chaining.
     */
    public AppHelper showCommentGuide(Activity activity) {
        // The fetch runs asynchronously and its result is not used by the checks below.
        getAppConfig();
        // Once the count reaches 3, neither check runs. Install time and open count stop updating.
        if (isCommentShowed()) return this;
        // Both checks run on every call so that both counters advance.
        boolean timePass = checkInstallDay();
        boolean countPass = checkOpenCount();
        // 安装超过3天且打开次数超过3次
        if (timePass && countPass) {
            // Counting the prompt as it is shown means a user who declines every time sees it
            // twice: shown 1, declined 2, shown 3, declined 4, then no more.
            setCommentShowed(0);
            showCommentGuideDialog(activity);
        }
        return this;
    }

    private boolean isCommentShowed() {
        int showedCount = SharedPreferencesUtil.getInstance(App.appContext).get("COMMENT_SHOWED_COUNT", 0);
        return showedCount >= 3;
    }

    private void setCommentShowed(int showedCount) {
        // A value of 0 or less means add one to the stored count; a positive value replaces it, so
        // setCommentShowed(3) stores 4.
        if (showedCount <= 0) {
            showedCount = SharedPreferencesUtil.getInstance(App.appContext).get("COMMENT_SHOWED_COUNT", 0);
        }
        SharedPreferencesUtil.getInstance(App.appContext).put("COMMENT_SHOWED_COUNT", ++showedCount);
    }

    private boolean checkInstallDay() {
        long installMills = SharedPreferencesUtil.getInstance(App.appContext).get("INSTALL_APP_TIME", 0L);
        long now = TimeUtils.getNowMills();
        // The first call only records the install time and fails the check.
        if (installMills == 0) {
            SharedPreferencesUtil.getInstance(App.appContext).put("INSTALL_APP_TIME", now);
            return false;
        }
        int diffDay = TimeUtils.getDayDiff(installMills, now);
        L.d("TAG_DEBUG", "install diff days :" + diffDay);
        // The check passes only once the day difference exceeds 3.
        return diffDay > 3;
    }

    private boolean checkOpenCount() {
        int appOpenCount = SharedPreferencesUtil.getInstance(App.appContext).get("OPEN_APP_COUNT", 0);
        // The count stops at 4: calls one to four store 1 to 4 and return false, and the fifth
        // call returns true.
        if (appOpenCount > 3) return true;
        SharedPreferencesUtil.getInstance(App.appContext).put("OPEN_APP_COUNT", ++appOpenCount);
        return false;
    }

    private void showCommentGuideDialog(Activity activity) {
        if (guideCommentDialog == null) {
            guideCommentDialog = new GuideCommentDialog.Builder(activity)
                    .setCancelClickListener(v -> {
                        setCommentShowed(0); // 未去评价，计数加一
                        guideCommentDialog.dismiss();
                    })
                    .setConfirmClickListener(v -> {
                        guideCommentDialog.dismiss();
                        toMarket(activity);
                        setCommentShowed(3); // 已去评价，不再提醒
                    }).build();
        }
        // Prevents a second show on top of a dialog that is already visible.
        if (!guideCommentDialog.isShowing()) {
            guideCommentDialog.show();
        }
    }

    /**
     * Returns true when some installed activity handles a market details URI, and false if the
     * query throws.
     */
    private boolean checkMarket(Context context) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("market://details?id=android.browser"));
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() != 0;
        } catch (Exception exception) {
            return false;
        }
    }

    private void toMarket(Activity activity) {
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the market app open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception exception) {
        }
    }

    private void getAppConfig() {
        RxHelper.wrap(HttpManager.getInstance().getApiService().getConfig("common"))
                .subscribe(new ResponseObserver<ConfigEntity>() {
                    @Override
                    public void response(ConfigEntity configEntity) {
                        // The config is stored before the event is posted, so subscribers can read
                        // it from ConfigStore.
                        ConfigStore.get(App.appContext).put("KEY_SAVE_APP_CONFIG", configEntity);
                        EventBus.getDefault().post(new ConfigUpdate(configEntity));
                    }

                    @Override
                    public void error(BaseException e) {

                    }
                });
    }

}
