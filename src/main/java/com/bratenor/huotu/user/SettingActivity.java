/*
 * Settings entry screen. Tapping remind or external opens SettingRemindActivity or
 * SettingExternalActivity. The user_id row shows a fixed text, and tapping it copies the value
 * from Utils.getDeviceId to the clipboard and shows a toast. The mUserId field and the click
 * handler are wired by SettingActivity_ViewBinding, which needs all three views in act_setting.
 */
package com.bratenor.huotu.user;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.TitleBarBuilder;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.utils.Utils;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.user_id)
    TextView mUserId;

    @Override
    protected TitleBarBuilder createTitleBarHelper(View rootView) {
        return new TitleBarBuilder(rootView)
                .enableBack()
                .setBackIcon(R.mipmap.icon_back_white)
                .setTitleColor(Color.WHITE)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.text_gray))
                .setTitle(R.string.title_setting);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), R.color.text_gray), 0);
        // The text shown is a fixed literal, not the device id that a tap on this row copies.
        mUserId.setText("1.4.4");
    }

    /**
     * One handler serves all three ids and branches on the clicked view's id; these ids must match
     * the ones wired in SettingActivity_ViewBinding.
     */
    @OnClick({R.id.remind, R.id.external, R.id.user_id})
    public void handleOnclick(View view) {
        if (view.getId() == R.id.remind) {
            navigateTo(SettingRemindActivity.class);
        } else if (view.getId() == R.id.external) {
            navigateTo(SettingExternalActivity.class);
        } else if (view.getId() == R.id.user_id){
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // getSystemService may return null; in that case nothing is copied and no toast
            // appears.
            if (cm != null) {
                // The clip label is null; only the plain text is placed on the clipboard.
                ClipData cData = ClipData.newPlainText(null, Utils.getDeviceId(getApplicationContext()));
                cm.setPrimaryClip(cData);
                ToastUtils.show("copy success");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    protected Contracts.Presenter createPresenter() {
        return null;
    }
}
