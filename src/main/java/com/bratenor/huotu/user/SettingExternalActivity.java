/*
 * Settings screen with one switch for a persistent notification bar. initPage shows the
 * IS_OPEN_NOTIFICATION_BAR preference, which is true when never stored. Each toggle stores the new
 * value and logs an open or close event. Turning it on starts DaemonService through
 * Utils.startService; turning it off cancels the notification through NotificationUtil.
 */
package com.bratenor.huotu.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.TitleBarBuilder;
import com.bratenor.huotu.service.DaemonService;
import com.bratenor.huotu.utils.EventUtils;
import com.bratenor.huotu.utils.NotificationUtil;
import com.bratenor.huotu.utils.SharedPreferencesUtil;
import com.bratenor.huotu.utils.Utils;

public class SettingExternalActivity extends BaseActivity {


    @BindView(R.id.switch_notification)
    Switch mNotificationSwitch;

    @Override
    protected TitleBarBuilder createTitleBarHelper(View rootView) {
        return new TitleBarBuilder(rootView)
                .enableBack()
                .setBackIcon(R.mipmap.icon_back_white)
                .setTitleColor(Color.WHITE)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.text_gray))
                .setTitle(R.string.title_setting_external);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), R.color.text_gray), 0);

        boolean isOpenNotificationBar = SharedPreferencesUtil
                .getInstance(getApplicationContext())
                .get("IS_OPEN_NOTIFICATION_BAR", true);
        // The state is set before the listener is attached. In the other order setChecked would
        // fire onNotificationSwitchChanged and store and log a change the user never made.
        mNotificationSwitch.setChecked(isOpenNotificationBar);
        mNotificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onNotificationSwitchChanged(buttonView, isChecked));
    }

    private void onNotificationSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferencesUtil
                .getInstance(getApplicationContext())
                .put("IS_OPEN_NOTIFICATION_BAR", isChecked);
        EventUtils.event(EventUtils.KEY_TAB1_MORE_SET_NOTBAR_OPERA,
                isChecked ? "open" : "close");

        // 启动或者关闭常驻通知栏
        if (isChecked) {
            // Turning on only starts DaemonService. Turning off cancels the notification directly,
            // and this method never stops the service.
            Intent it = new Intent(this, DaemonService.class);
            Utils.startService(getApplicationContext(), it);
        } else {
            NotificationUtil.getInstance().cancel(getApplicationContext());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting_external;
    }

    @Override
    protected Contracts.Presenter createPresenter() {
        return null;
    }
}
