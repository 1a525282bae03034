/*
 * Binds and unbinds the three TextViews of a CourseRecomAdapter.ViewHolder. Each view is found by
 * id in the row and assigned to the holder, with an error naming the field if it is missing or
 * mistyped; unbind nulls the fields and drops the target.
 */
package com.lorravia.uo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class CourseRecomAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseRecomAdapter.ViewHolder target;

  @UiThread
  public CourseRecomAdapter$ViewHolder_ViewBinding(CourseRecomAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.classTv = Utils.findRequiredViewAsType(source, R.id.class_tv, "field 'classTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseRecomAdapter.ViewHolder target = this.target;
    // Throws on a repeated unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.classTv = null;
    target.priceTv = null;
  }
}
