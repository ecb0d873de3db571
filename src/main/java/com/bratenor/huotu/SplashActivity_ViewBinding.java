/*
 * Binds SplashActivity's splash views into its fields and clears them again. The constructor looks
 * each one up by id under the given root and fails if one is missing. unbind() nulls the same four
 * fields and the stored activity.
 */
package com.bratenor.huotu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity activity;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity activity) {
        // Views are looked up under the window's decor view.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity activity, View source) {
        // Kept so unbind() can clear this activity's fields later; once it is null, the binding
        // counts as cleared.
        this.activity = activity;
        activity.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", android.view.ViewGroup.class);
        activity.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", TextView.class);
        // skipAd and mAppLogo are bound as plain Views, so their type is not checked.
        activity.skipAd = Utils.findRequiredView(source, R.id.skip_ad, "field 'skipAd'");
        activity.mAppLogo = Utils.findRequiredView(source, R.id.app_logo, "field 'mAppLogo'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.activity;
        // A second unbind fails here, because activity was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        target.container = null;
        target.skipView = null;
        target.skipAd = null;
        target.mAppLogo = null;
    }
}
