/*
 * Lets the user pick one of three widget skins, numbered 0, 1 and 2, and saves the choice in
 * shared preferences under WIDGET_TYPE. When the page opens, initPage reads the saved number and,
 * if there is one, marks the matching option as selected and shows its check mark. Tapping a skin
 * row applies and saves that skin, then opens a dialog that guides the user to grant a permission.
 * A fourth row opens the widget-adding intro page. The page has no presenter.
 */
package com.bratenor.huotu.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.TitleBarBuilder;
import com.bratenor.huotu.dialog.GuideOpenPermissionDialog;
import com.bratenor.huotu.utils.EventUtils;
import com.bratenor.huotu.utils.GuideOpenPermission;
import com.bratenor.huotu.utils.SharedPreferencesUtil;

public class WidgetSkinActivity extends BaseActivity {
    @BindView(R.id.check_night)
    View mCheckNight;
    @BindView(R.id.check_trans)
    View mCheckTrans;
    @BindView(R.id.check_bai)
    View mCheckBai;
    @BindView(R.id.select_night)
    TextView mSelectNight;
    @BindView(R.id.select_trans)
    TextView mSelectTrans;
    @BindView(R.id.select_bai)
    TextView mSelectBai;
    private boolean permissionGuideShown;

    @Override
    protected int getLayoutId() {
        return R.layout.act_widget_skin;
    }

    @Override
    protected Contracts.Presenter createPresenter() {
        // No presenter is needed because the page only reads and writes local preferences.
        return null;
    }

    @Override
    protected TitleBarBuilder createTitleBarHelper(View titleBarContainer) {
        return new TitleBarBuilder(titleBarContainer)
                .setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.text_gray))
                .setBackIcon(R.mipmap.icon_back_white)
                .setTitleColor(Color.WHITE)
                .enableBack()
                .setTitle(R.string.title_widget);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // The status bar gets the same text_gray color as the title bar background.
        StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), R.color.text_gray), 0);
        // -1 is the default when nothing has been saved yet; in that case no option is marked and
        // the layout stays as declared.
        int type = SharedPreferencesUtil.getInstance(getApplicationContext()).get("WIDGET_TYPE", -1);
        if (type == -1) {
            return;
        }
        applySkin(type);
    }

    private void showPermissionGuideDialog(){
        EventUtils.event(EventUtils.KEY_GUIDE_STARTUP_SHOW); // 引导权限开启
        GuideOpenPermission guideOpenPermission = new GuideOpenPermission();
        // A new dialog is built on each skin tap. Both buttons record in preferences that the
        // guide was seen; confirm also logs its own event and hands off to GuideOpenPermission to
        // open the relevant settings.
        new GuideOpenPermissionDialog.Builder(this)
                .setCancelClickListener(v -> {
                    SharedPreferencesUtil.getInstance(getApplicationContext()).put("GUIDE_GUIDE_PERMISSION_SHOW", true);
                })
                .setConfirmClickListener(v -> {
                    EventUtils.event(EventUtils.KEY_GUIDE_STARTUP_OK); // 引导权限开启
                    SharedPreferencesUtil.getInstance(getApplicationContext()).put("GUIDE_GUIDE_PERMISSION_SHOW", true);
                    guideOpenPermission.jumpStartInterface(getApplicationContext());
                })
                .build().show();
        permissionGuideShown = true;
    }

    /**
     * The three skin rows map to values 0, 1 and 2 in the order night, trans, bai.
     */
    @OnClick({R.id.layout_night, R.id.layout_trans, R.id.layout_bai, R.id.intro_add})
    public void handleOnclick(View view) {
        switch (view.getId()) {
            case R.id.layout_night:
                applySkin(0);
                showPermissionGuideDialog();
                break;
            case R.id.layout_trans:
                applySkin(1);
                showPermissionGuideDialog();
                break;
            case R.id.layout_bai:
                applySkin(2);
                showPermissionGuideDialog();
                break;
            case R.id.intro_add:
                navigateTo(IntroAddWidgetActivity.class);
                break;
        }
    }

    /**
     * Clears all three options first so that only one stays marked. Any value other than 0 or 1
     * marks the third option, so a stored 5 shows bai while 5 itself is saved back. Because the
     * value is always saved, the call from initPage rewrites the value it just read.
     */
    private void applySkin(int skinVal) {
        mSelectNight.setSelected(false);
        mSelectTrans.setSelected(false);
        mSelectBai.setSelected(false);
        mCheckNight.setVisibility(View.GONE);
        mCheckTrans.setVisibility(View.GONE);
        mCheckBai.setVisibility(View.GONE);

        if (skinVal == 0) {
            mSelectNight.setSelected(true);
            mCheckNight.setVisibility(View.VISIBLE);
        } else if (skinVal == 1) {
            mSelectTrans.setSelected(true);
            mCheckTrans.setVisibility(View.VISIBLE);
        } else {
            mSelectBai.setSelected(true);
            mCheckBai.setVisibility(View.VISIBLE);
        }
        SharedPreferencesUtil.getInstance(getApplicationContext()).put("WIDGET_TYPE", skinVal);
    }

}
