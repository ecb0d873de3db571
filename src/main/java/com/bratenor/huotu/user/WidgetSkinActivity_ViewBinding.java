/*
 * Connects WidgetSkinActivity's annotated fields and click handler to the views in its layout, in
 * the way ButterKnife bindings do. The constructor finds each required view by id and assigns six
 * of them to the activity's fields. It gives four rows a debouncing click listener that forwards
 * to handleOnclick, and keeps those four so unbind can detach them later. unbind nulls the fields
 * and listeners and may run only once per binding.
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

public class WidgetSkinActivity_ViewBinding implements Unbinder {
    private WidgetSkinActivity target;

    private View viewLayoutBai;
    private View viewLayoutNight;
    private View viewLayoutTrans;
    private View viewIntroAdd;

    @UiThread
    public WidgetSkinActivity_ViewBinding(WidgetSkinActivity target) {
        // This one-argument form searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WidgetSkinActivity_ViewBinding(final WidgetSkinActivity target, View source) {
        this.target = target;

        View view;
        // These lookups throw if the id is missing from the layout, and the description string
        // names the failing field or method in that error.
        target.mSelectNight = Utils.findRequiredViewAsType(source, R.id.select_night, "field 'mSelectNight'", TextView.class);
        target.mSelectTrans = Utils.findRequiredViewAsType(source, R.id.select_trans, "field 'mSelectTrans'", TextView.class);
        target.mSelectBai = Utils.findRequiredViewAsType(source, R.id.select_bai, "field 'mSelectBai'", TextView.class);
        target.mCheckNight = Utils.findRequiredView(source, R.id.check_night, "field 'mCheckNight'");
        target.mCheckTrans = Utils.findRequiredView(source, R.id.check_trans, "field 'mCheckTrans'");
        target.mCheckBai = Utils.findRequiredView(source, R.id.check_bai, "field 'mCheckBai'");
        view = Utils.findRequiredView(source, R.id.layout_night, "method 'handleOnclick'");
        viewLayoutNight = view;
        // ButterKnife's debouncing listener ignores a click that arrives right after another, so a
        // quick double tap reaches handleOnclick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
        // The local view variable is reused for each row, so the field copy is what lets unbind
        // reach the listener later.
        view = Utils.findRequiredView(source, R.id.layout_trans, "method 'handleOnclick'");
        viewLayoutTrans = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bai, "method 'handleOnclick'");
        viewLayoutBai = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.intro_add, "method 'handleOnclick'");
        viewIntroAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.handleOnclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WidgetSkinActivity target = this.target;
        // A second unbind fails here because the first unbind already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectNight = null;
        target.mSelectTrans = null;
        target.mSelectBai = null;
        target.mCheckNight = null;
        target.mCheckTrans = null;
        target.mCheckBai = null;

        // The listeners capture the activity, so removing them stops the views from keeping it
        // alive.
        viewLayoutNight.setOnClickListener(null);
        viewLayoutNight = null;
        viewLayoutTrans.setOnClickListener(null);
        viewLayoutTrans = null;
        viewLayoutBai.setOnClickListener(null);
        viewLayoutBai = null;
        viewIntroAdd.setOnClickListener(null);
        viewIntroAdd = null;
    }
}
