/*
 * Wires MouldRecordActivity to its layout. The constructor finds add_mood and my_record in the
 * source view, stores add_mood in mAddMood, and sends clicks on both through debouncing listeners
 * to handleOnclick. The one-argument constructor uses the window's decor view as source. unbind
 * clears the target, the field and both listeners, and can succeed only once.
 */
package com.bratenor.huotu.topic.record.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratenor.huotu.R;

public class MouldRecordActivity_ViewBinding implements Unbinder {
  private MouldRecordActivity target;

  private View addMoodView;
  private View myRecordView;

  @UiThread
  public MouldRecordActivity_ViewBinding(MouldRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MouldRecordActivity_ViewBinding(final MouldRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description names what needed it.
    view = Utils.findRequiredView(source, R.id.add_mood, "field 'mAddMood' and method 'handleOnclick'");
    target.mAddMood = Utils.castView(view, R.id.add_mood, "field 'mAddMood'", TextView.class);
    addMoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleOnclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_record, "method 'handleOnclick'");
    myRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleOnclick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MouldRecordActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddMood = null;

    // Listeners are detached before the view references are dropped.
    addMoodView.setOnClickListener(null);
    addMoodView = null;
    myRecordView.setOnClickListener(null);
    myRecordView = null;
  }
}
