/*
 * Connects SettingActivity to its views. It finds the user_id, remind and external views, stores
 * the user_id view in mUserId, and gives all three a debouncing click listener that calls
 * handleOnclick. The three views are kept so that unbind can detach the listeners and drop the
 * references. unbind may run only once.
 */
package com.bratenor.huotu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratenor.huotu.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View userIdView;

  private View remindView;

  private View externalView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The one-argument form searches the whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the description string, when the id is absent from the
    // layout, so every bound id must exist there.
    view = Utils.findRequiredView(source, R.id.user_id, "field 'mUserId' and method 'handleOnclick'");
    target.mUserId = Utils.castView(view, R.id.user_id, "field 'mUserId'", TextView.class);
    userIdView = view;
    // DebouncingOnClickListener ignores a second click that arrives in quick succession, so a
    // double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remind, "method 'handleOnclick'");
    remindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.external, "method 'handleOnclick'");
    externalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleOnclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserId = null;

    userIdView.setOnClickListener(null);
    userIdView = null;
    remindView.setOnClickListener(null);
    remindView = null;
    externalView.setOnClickListener(null);
    externalView = null;
  }
}
