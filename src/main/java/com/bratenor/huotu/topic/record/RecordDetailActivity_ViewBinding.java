/*
 * Connects RecordDetailActivity's view fields to views found under a root view. Clicks on the like
 * count, comment count, like icon, comment icon and send button are routed to handleOnclick. Each
 * lookup fails with an exception that names the field or method when the id is missing or of the
 * wrong type. The clickable views are also kept in fields of their own, so unbind can detach their
 * listeners after nulling the activity's fields. unbind may run only once.
 */
package com.bratenor.huotu.topic.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.bratenor.huotu.R;
import com.bratenor.huotu.view.CustomRefreshLayout;

public class RecordDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call sees this and throws.
   */
  private RecordDetailActivity target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View viewLikeCount;

  private View viewCommentCount;

  private View viewLikeImg;

  private View viewCommentImg;

  private View viewSend;

  @UiThread
  public RecordDetailActivity_ViewBinding(RecordDetailActivity target) {
    // Without an explicit root, views are searched for in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDetailActivity_ViewBinding(RecordDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", TextView.class);
    // like_count is both a field and a click target, so it is found once as a plain View, then
    // cast and given the listener.
    view = Utils.findRequiredView(source, R.id.like_count, "field 'mLikeCount' and method 'handleOnclick'");
    target.mLikeCount = Utils.castView(view, R.id.like_count, "field 'mLikeCount'", TextView.class);
    viewLikeCount = view;
    // The debouncing listener drops repeat clicks that arrive before the first has been handled,
    // so a double tap does not run handleOnclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_count, "field 'mCommentCount' and method 'handleOnclick'");
    target.mCommentCount = Utils.castView(view, R.id.comment_count, "field 'mCommentCount'", TextView.class);
    viewCommentCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mRefreshLayout'", CustomRefreshLayout.class);
    target.mCommentList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mCommentList'", RecyclerView.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", EditText.class);
    target.mImageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'mImageList'", NineGridImageView.class);
    target.mTitleCommentCount = Utils.findRequiredViewAsType(source, R.id.title_comment_count, "field 'mTitleCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.like_img, "field 'mLikeImg' and method 'handleOnclick'");
    target.mLikeImg = Utils.castView(view, R.id.like_img, "field 'mLikeImg'", ImageView.class);
    viewLikeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
    // Declared as a plain View, so no cast is needed.
    target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
    // comment_img and send have no field; they are bound only for the click.
    view = Utils.findRequiredView(source, R.id.comment_img, "method 'handleOnclick'");
    viewCommentImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleOnclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "method 'handleOnclick'");
    viewSend = view;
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
    RecordDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails at the check above.
    this.target = null;

    target.mUserAvatar = null;
    target.mUserName = null;
    target.mTime = null;
    target.mContent = null;
    target.mLikeCount = null;
    target.mCommentCount = null;
    target.mRefreshLayout = null;
    target.mCommentList = null;
    target.mInput = null;
    target.mImageList = null;
    target.mTitleCommentCount = null;
    target.mLikeImg = null;
    target.mLayoutEmpty = null;

    // Removing the listeners drops the views' references to the activity.
    viewLikeCount.setOnClickListener(null);
    viewLikeCount = null;
    viewCommentCount.setOnClickListener(null);
    viewCommentCount = null;
    viewLikeImg.setOnClickListener(null);
    viewLikeImg = null;
    viewCommentImg.setOnClickListener(null);
    viewCommentImg = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
