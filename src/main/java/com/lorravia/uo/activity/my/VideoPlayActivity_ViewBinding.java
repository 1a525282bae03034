/*
 * Binds VideoPlayActivity's annotated view fields from a view tree and wires the back view's click
 * to onViewClicked. unbind undoes both.
 */
package com.lorravia.uo.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the binding as already released.
   */
  private VideoPlayActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View sourceView;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if its id is missing or the view has the wrong type.
    target.reviewFrame = Utils.findRequiredViewAsType(source, R.id.review_frame, "field 'reviewFrame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    sourceView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewFrame = null;
    target.back = null;
    target.title = null;
    target.headerLayout = null;

    sourceView.setOnClickListener(null);
    sourceView = null;
  }
}
