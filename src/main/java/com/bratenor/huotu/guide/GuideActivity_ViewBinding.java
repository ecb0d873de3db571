/*
 * Binds GuideActivity's fields and clicks by resource id. Each language button is looked up, cast
 * to TextView, stored on the activity and given a debounced listener that calls onClick; the
 * container is bound as a FrameLayout. unbind reverses this, and its nulled fields are what the
 * activity's mBtnLanguageEn checks detect.
 */
package com.bratenor.huotu.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratenor.huotu.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * Kept so unbind can detach the click listeners.
   */
  private View viewLanguageEn;

  private View viewLanguageCn;

  private View viewLanguageTw;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // With no explicit source, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.language_english, "field 'mBtnLanguageEn' and method 'onClick'");
    target.mBtnLanguageEn = Utils.castView(view, R.id.language_english, "field 'mBtnLanguageEn'", TextView.class);
    viewLanguageEn = view;
    // Rapid repeat taps are dropped before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_cn, "field 'mBtnLanguageCn' and method 'onClick'");
    target.mBtnLanguageCn = Utils.castView(view, R.id.language_cn, "field 'mBtnLanguageCn'", TextView.class);
    viewLanguageCn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.language_tw, "field 'mBtnLanguageTw' and method 'onClick'");
    target.mBtnLanguageTw = Utils.castView(view, R.id.language_tw, "field 'mBtnLanguageTw'", TextView.class);
    viewLanguageTw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws, so it must run exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnLanguageEn = null;
    target.mBtnLanguageCn = null;
    target.mBtnLanguageTw = null;
    target.mContainer = null;

    viewLanguageEn.setOnClickListener(null);
    viewLanguageEn = null;
    viewLanguageCn.setOnClickListener(null);
    viewLanguageCn = null;
    viewLanguageTw.setOnClickListener(null);
    viewLanguageTw = null;
  }
}
