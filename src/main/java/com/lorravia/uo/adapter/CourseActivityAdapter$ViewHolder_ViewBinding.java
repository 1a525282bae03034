/*
 * Binds and unbinds the three TextViews of a CourseActivityAdapter.ViewHolder. The constructor
 * looks up each view by id inside the row and assigns it to the holder, failing with an error that
 * names the field if a view is missing or has the wrong type. unbind nulls those fields along with
 * the target.
 */
package com.lorravia.uo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class CourseActivityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseActivityAdapter.ViewHolder target;

  @UiThread
  public CourseActivityAdapter$ViewHolder_ViewBinding(CourseActivityAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.classTv = Utils.findRequiredViewAsType(source, R.id.class_tv, "field 'classTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseActivityAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.classTv = null;
    target.priceTv = null;
  }
}
