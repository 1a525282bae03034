/*
 * Wires a MyCourseAdapter.ViewHolder to the views of one inflated course row, and later releases
 * them. The constructor looks up thirteen ids under the given source view and stores each result
 * in the matching holder field, cast to that field's widget type. unbind clears the same thirteen
 * fields and may run only once per binding object.
 */
package com.lorravia.uo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class MyCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private MyCourseAdapter.ViewHolder target;

  @UiThread
  public MyCourseAdapter$ViewHolder_ViewBinding(MyCourseAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent under source, or the view there has a different
    // type, the call throws with the quoted field name in its message. The row layout must
    // therefore contain every id bound here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.tvWatch = Utils.findRequiredViewAsType(source, R.id.tv_watch, "field 'tvWatch'", TextView.class);
    target.tvPunch = Utils.findRequiredViewAsType(source, R.id.tv_punch, "field 'tvPunch'", TextView.class);
    target.tvRepunch = Utils.findRequiredViewAsType(source, R.id.tv_repunch, "field 'tvRepunch'", TextView.class);
    // A plain View lookup with no cast, because the holder field is declared as View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RelativeLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvCompleted = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'tvCompleted'", TextView.class);
    target.tvPending = Utils.findRequiredViewAsType(source, R.id.tv_pending, "field 'tvPending'", TextView.class);
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
    target.tvTurnRecord = Utils.findRequiredViewAsType(source, R.id.tv_turn_record, "field 'tvTurnRecord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing the fields makes any repeated unbind fail at the
    // check above with IllegalStateException.
    this.target = null;

    target.tvTitle = null;
    target.tvRange = null;
    target.tvWatch = null;
    target.tvPunch = null;
    target.tvRepunch = null;
    target.view = null;
    target.tvDate = null;
    target.llBottom = null;
    target.tvStatus = null;
    target.tvCompleted = null;
    target.tvPending = null;
    target.tvGift = null;
    target.tvTurnRecord = null;
  }
}
