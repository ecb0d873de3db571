/*
 * Binds SignActivity's fields to views found by id under a source view. Every clickable one is
 * routed to target.handleOnclick, which receives the clicked view and must tell the buttons apart
 * by it. Binding happens in the constructor. unbind undoes it by nulling each bound field on the
 * activity and clearing each stored click listener, and it may run only once. Views that carry
 * only a click handler (record, share and close) are kept solely in the private view fields, so
 * that unbind can detach their listeners.
 */
package com.bratenor.huotu.home.handle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratenor.huotu.R;
import com.bratenor.huotu.view.TickView;
import com.pnikosis.materialishprogress.ProgressWheel;

public class SignActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that null is how a second unbind is
     * detected.
     */
    private SignActivity target;
    /**
     * Each view field below holds a view that was given a click listener; it is kept only so
     * unbind can remove that listener.
     */
    private View viewBtnDo;
    private View viewStatusSign;
    private View viewCancel;
    private View viewConfirm;
    private View viewRecord;
    private View viewLookMore;
    private View viewBtnAccept;
    private View viewSave;
    private View viewCancelSave;
    private View viewPublicContent;
    private View viewIntroduce;
    private View viewShare;
    private View viewInput;
    private View viewBtnCloseAd;
    private View viewClose;

    @UiThread
    public SignActivity_ViewBinding(SignActivity target) {
        // Binds against the activity's whole window decor view, so every id must exist somewhere
        // in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root searched for every id; the single-argument constructor passes the decor
     * view here.
     */
    @UiThread
    public SignActivity_ViewBinding(final SignActivity target, View source) {
        this.target = target;

        // Reused for each view that gets both a field and a click listener.
        View view;
        // findRequiredView throws when the id is absent, naming the field in its message, so a
        // layout without bg_circle fails binding at once.
        target.mBgCircle = Utils.findRequiredView(source, R.id.bg_circle, "field 'mBgCircle'");
        view = Utils.findRequiredView(source, R.id.btn_do, "field 'mBtnDo' and method 'handleOnclick'");
        // castView checks that the found view is a TextView and fails with the field name
        // otherwise.
        target.mBtnDo = Utils.castView(view, R.id.btn_do, "field 'mBtnDo'", TextView.class);
        viewBtnDo = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one, so a rapid double tap on btn_do reaches handleOnclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards the clicked view itself as p0, so the handler can tell
                // which button fired from it.
                target.handleOnclick(p0);
            }
        });
        // btn_accept is bound the same way and shares the one handleOnclick with every other
        // clickable view here.
        view = Utils.findRequiredView(source, R.id.btn_accept, "field 'mBtnAccept' and method 'handleOnclick'");
        target.mBtnAccept = Utils.castView(view, R.id.btn_accept, "field 'mBtnAccept'", TextView.class);
        viewBtnAccept = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        // Views without a click handler are only looked up and typed; findRequiredViewAsType does
        // the lookup and the cast check in one call.
        target.mTickView = Utils.findRequiredViewAsType(source, R.id.tick_view_accent, "field 'mTickView'", TickView.class);
        target.mSignIcon = Utils.findRequiredView(source, R.id.sign_icon, "field 'mSignIcon'");
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
        target.mUnderLine = Utils.findRequiredView(source, R.id.under_line, "field 'mUnderLine'");
        // content_container is required to be a RecyclerView; changing its type in the layout
        // breaks binding.
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", RecyclerView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
        // confirm and cancel follow the same pattern: a typed field, a stored view and a debounced
        // click.
        view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'handleOnclick'");
        target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'handleOnclick'");
        target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        target.mReSignContent = Utils.findRequiredViewAsType(source, R.id.re_sign_content, "field 'mReSignContent'", TextView.class);
        target.mReSignContent2 = Utils.findRequiredViewAsType(source, R.id.re_sign_content_2, "field 'mReSignContent2'", TextView.class);
        target.mCenterLine = Utils.findRequiredView(source, R.id.center_line, "field 'mCenterLine'");
        // status_sign is stored as a plain View with no cast, so any view type works for that id.
        view = Utils.findRequiredView(source, R.id.status_sign, "field 'mStatusSign' and method 'handleOnclick'");
        target.mStatusSign = view;
        viewStatusSign = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.look_more, "field 'mLookMore' and method 'handleOnclick'");
        target.mLookMore = Utils.castView(view, R.id.look_more, "field 'mLookMore'", TextView.class);
        viewLookMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        // container_layout must be a ConstraintLayout, and title_content and content_title must be
        // TextViews.
        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", ConstraintLayout.class);
        target.mTitleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'mTitleContent'", TextView.class);
        target.mContentTitle = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'mContentTitle'", TextView.class);
        target.mLayoutInvalid = Utils.findRequiredView(source, R.id.layout_invalid, "field 'mLayoutInvalid'");
        target.mLineShare = Utils.findRequiredView(source, R.id.line_share, "field 'mLineShare'");
        // input is an EditText that also routes its clicks to handleOnclick.
        view = Utils.findRequiredView(source, R.id.input, "field 'mInput' and method 'handleOnclick'");
        target.mInput = Utils.castView(view, R.id.input, "field 'mInput'", EditText.class);
        viewInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        // save and cancel_save are kept as plain Views, so their layout types are unconstrained.
        view = Utils.findRequiredView(source, R.id.save, "field 'mBtnSave' and method 'handleOnclick'");
        target.mBtnSave = view;
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_save, "field 'mBtnCancelSave' and method 'handleOnclick'");
        target.mBtnCancelSave = view;
        viewCancelSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        // public_dynamic must be a CheckBox and ad_container a FrameLayout.
        target.mCheckBoxPublicDynamic = Utils.findRequiredViewAsType(source, R.id.public_dynamic, "field 'mCheckBoxPublicDynamic'", CheckBox.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.introduce, "field 'mIntroduce' and method 'handleOnclick'");
        target.mIntroduce = Utils.castView(view, R.id.introduce, "field 'mIntroduce'", ImageView.class);
        viewIntroduce = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        target.mIntroduceContent = Utils.findRequiredView(source, R.id.introduce_content, "field 'mIntroduceContent'");
        target.mChooseImgList = Utils.findRequiredViewAsType(source, R.id.choose_img_list, "field 'mChooseImgList'", RecyclerView.class);
        // close_ad gets a field but no click handler, unlike btn_close_ad below, which gets both.
        target.mCloseAd = Utils.findRequiredView(source, R.id.close_ad, "field 'mCloseAd'");
        view = Utils.findRequiredView(source, R.id.public_content, "field 'mPublicContent' and method 'handleOnclick'");
        target.mPublicContent = view;
        viewPublicContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        target.mLayoutShare = Utils.findRequiredView(source, R.id.layout_share, "field 'mLayoutShare'");
        // btn_close_ad is kept as a plain View with a click handler.
        view = Utils.findRequiredView(source, R.id.btn_close_ad, "field 'mBtnCloseAd' and method 'handleOnclick'");
        target.mBtnCloseAd = view;
        viewBtnCloseAd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        // record, share and close get a click handler but no field on the activity, so their only
        // reference is the stored view used by unbind.
        view = Utils.findRequiredView(source, R.id.record, "method 'handleOnclick'");
        viewRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'handleOnclick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleOnclick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'handleOnclick'");
        viewClose = view;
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
        SignActivity target = this.target;
        // A second unbind fails here instead of touching fields that were already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so the guard above catches any later call.
        this.target = null;

        // Every field set in the constructor is nulled, so the activity holds no views after
        // unbind; a field added to the binding must be added here too.
        target.mBgCircle = null;
        target.mBtnDo = null;
        target.mBtnAccept = null;
        target.mTickView = null;
        target.mSignIcon = null;
        target.mDesc = null;
        target.mUnderLine = null;
        target.mContentContainer = null;
        target.mProgress = null;
        target.mConfirm = null;
        target.mCancel = null;
        target.mReSignContent = null;
        target.mReSignContent2 = null;
        target.mCenterLine = null;
        target.mStatusSign = null;
        target.mLookMore = null;
        target.mContainerLayout = null;
        target.mTitleContent = null;
        target.mContentTitle = null;
        target.mLayoutInvalid = null;
        target.mLineShare = null;
        target.mInput = null;
        target.mBtnSave = null;
        target.mBtnCancelSave = null;
        target.mCheckBoxPublicDynamic = null;
        target.mAdContainer = null;
        target.mIntroduce = null;
        target.mIntroduceContent = null;
        target.mChooseImgList = null;
        target.mCloseAd = null;
        target.mPublicContent = null;
        target.mLayoutShare = null;
        target.mBtnCloseAd = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // listeners that reference target.
        viewBtnDo.setOnClickListener(null);
        viewBtnDo = null;
        viewStatusSign.setOnClickListener(null);
        viewStatusSign = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewRecord.setOnClickListener(null);
        viewRecord = null;
        viewLookMore.setOnClickListener(null);
        viewLookMore = null;
        viewBtnAccept.setOnClickListener(null);
        viewBtnAccept = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewCancelSave.setOnClickListener(null);
        viewCancelSave = null;
        viewPublicContent.setOnClickListener(null);
        viewPublicContent = null;
        viewIntroduce.setOnClickListener(null);
        viewIntroduce = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewInput.setOnClickListener(null);
        viewInput = null;
        viewBtnCloseAd.setOnClickListener(null);
        viewBtnCloseAd = null;
        // Each clear touches only its own view, so the order of these steps does not matter.
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
