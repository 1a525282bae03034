/*
 * Binds a ReportAdapter.ViewHolder to a row's title, select icon and root layout, and nulls them
 * on unbind. Each lookup throws if its id is missing or holds another widget type, so the report
 * item layout must define all three ids.
 */
package com.lorravia.uo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class ReportAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportAdapter.ViewHolder target;

  @UiThread
  public ReportAdapter$ViewHolder_ViewBinding(ReportAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    // The root is looked up as a LinearLayout, so ll_root in the layout must be one.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target up front turns a repeated unbind into an IllegalStateException.
    this.target = null;

    target.tvTitle = null;
    target.ivSelect = null;
    target.llRoot = null;
  }
}
