/*
 * Finds the switch_notification view in the activity's layout, casts it to Switch and stores it in
 * mNotificationSwitch. unbind clears that field and the target, and throws if called a second
 * time.
 */
package com.bratenor.huotu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratenor.huotu.R;

public class SettingExternalActivity_ViewBinding implements Unbinder {
  private SettingExternalActivity target;

  @UiThread
  public SettingExternalActivity_ViewBinding(SettingExternalActivity target) {
    // The decor view is used as the search root, so the lookup covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingExternalActivity_ViewBinding(SettingExternalActivity target, View source) {
    this.target = target;

    // Fails with the quoted field description if the id is missing or the view is not a Switch.
    target.mNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'mNotificationSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingExternalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationSwitch = null;
  }
}
