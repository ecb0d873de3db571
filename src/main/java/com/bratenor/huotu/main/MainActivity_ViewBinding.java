/*
 * Fills MainActivity's two @BindView fields, the pager and the tab layout, from a view tree and
 * clears them again on unbind. The single-argument constructor uses the window's decor view as the
 * root. findRequiredView fails when a required id is missing.
 */
package com.bratenor.huotu.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratenor.huotu.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mViewPagerContainer = Utils.findRequiredViewAsType(source, R.id.viewPager_container,
                "field 'mViewPagerContainer'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredView(source, R.id.layout_tab, "field 'mTabLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // unbind works once. Because target is nulled here, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPagerContainer = null;
        target.mTabLayout = null;
    }
}
