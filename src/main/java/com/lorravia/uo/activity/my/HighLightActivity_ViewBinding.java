/*
 * Finds each view HighLightActivity needs under a root view and stores it in the activity's
 * package-visible fields. It also attaches click listeners to the two tab layouts that forward to
 * onViewClicked. A required view that is missing or of the wrong type makes the lookup throw, with
 * a message naming the field. unbind reverses all of this once, clearing the fields and removing
 * the two listeners.
 */
package com.lorravia.uo.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorravia.uo.R;
import com.lorravia.uo.view.MyGridView;

public class HighLightActivity_ViewBinding implements Unbinder {
  private HighLightActivity target;

  /**
   * The two tab layouts are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View singleLayoutView;
  private View allLayoutView;

  @UiThread
  public HighLightActivity_ViewBinding(HighLightActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HighLightActivity_ViewBinding(final HighLightActivity target, View source) {
    this.target = target;

    View view;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.singleText = Utils.findRequiredViewAsType(source, R.id.single_text, "field 'singleText'", TextView.class);
    target.singleLine = Utils.findRequiredView(source, R.id.single_line, "field 'singleLine'");
    // The description names both the field and the method, so a lookup failure shows what needed
    // this view.
    view = Utils.findRequiredView(source, R.id.single_layout, "field 'singleLayout' and method 'onViewClicked'");
    target.singleLayout = Utils.castView(view, R.id.single_layout, "field 'singleLayout'", LinearLayout.class);
    singleLayoutView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a tap that arrives while an
    // earlier click is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.allText = Utils.findRequiredViewAsType(source, R.id.all_text, "field 'allText'", TextView.class);
    target.allLine = Utils.findRequiredView(source, R.id.all_line, "field 'allLine'");
    view = Utils.findRequiredView(source, R.id.all_layout, "field 'allLayout' and method 'onViewClicked'");
    target.allLayout = Utils.castView(view, R.id.all_layout, "field 'allLayout'", LinearLayout.class);
    allLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.pictureGridview = Utils.findRequiredViewAsType(source, R.id.picture_gridview, "field 'pictureGridview'", MyGridView.class);
    target.videoGridview = Utils.findRequiredViewAsType(source, R.id.video_gridview, "field 'videoGridview'", MyGridView.class);
    target.detailScroll = Utils.findRequiredViewAsType(source, R.id.detail_scroll, "field 'detailScroll'", ScrollView.class);
    target.noPictureTv = Utils.findRequiredViewAsType(source, R.id.no_picture_tv, "field 'noPictureTv'", TextView.class);
    target.noVideoTv = Utils.findRequiredViewAsType(source, R.id.no_video_tv, "field 'noVideoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HighLightActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding no longer holds the activity.
    this.target = null;

    target.back = null;
    target.title = null;
    target.listview = null;
    target.singleText = null;
    target.singleLine = null;
    target.singleLayout = null;
    target.allText = null;
    target.allLine = null;
    target.allLayout = null;
    target.timeTv = null;
    target.pictureGridview = null;
    target.videoGridview = null;
    target.detailScroll = null;
    target.noPictureTv = null;
    target.noVideoTv = null;

    // Listeners are removed before the held views are released, so later taps on the tab layouts
    // no longer reach the activity.
    singleLayoutView.setOnClickListener(null);
    singleLayoutView = null;
    allLayoutView.setOnClickListener(null);
    allLayoutView = null;
  }
}
