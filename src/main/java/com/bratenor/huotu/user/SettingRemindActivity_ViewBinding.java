package com.bratenor.huotu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratenor.huotu.R;

/**
 * Looks up the settings screen's switches and views in the source view, stores them in the
 * activity's fields and routes a click on the push-settings row to handleOnclick; unbind undoes
 * all of it. Each lookup is required, so a missing id fails at bind time with the quoted field or
 * method name in the message.
 */
public class SettingRemindActivity_ViewBinding implements Unbinder {
  private SettingRemindActivity target;

  private View tipSettingPushView;

  @UiThread
  public SettingRemindActivity_ViewBinding(SettingRemindActivity target) {
    // Without an explicit source the window's decor view is searched, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingRemindActivity_ViewBinding(final SettingRemindActivity target, View source) {
    this.target = target;

    View view;
    target.mNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'mNotificationSwitch'", Switch.class);
    target.mChangeCalendarSwitch = Utils.findRequiredViewAsType(source, R.id.switch_calendar, "field 'mChangeCalendarSwitch'", Switch.class);
    target.mNetChange = Utils.findRequiredView(source, R.id.tip_setting_server, "field 'mNetChange'");
    target.mChangeServerSwitch = Utils.findRequiredViewAsType(source, R.id.switch_server, "field 'mChangeServerSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tip_setting_push, "method 'handleOnclick'");
    tipSettingPushView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has passed the first
    // one, so rapid taps run handleOnclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingRemindActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationSwitch = null;
    target.mChangeCalendarSwitch = null;
    target.mNetChange = null;
    target.mChangeServerSwitch = null;

    tipSettingPushView.setOnClickListener(null);
    tipSettingPushView = null;
  }
}
