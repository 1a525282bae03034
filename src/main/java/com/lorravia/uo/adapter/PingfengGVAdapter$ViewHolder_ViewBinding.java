/*
 * Connects a PingfengGVAdapter.ViewHolder to a card row's price, original price, name and
 * selection-icon views, and clears those four fields on unbind. Each lookup is required and
 * type-checked, so the row layout must hold all four ids with matching widget types.
 */
package com.lorravia.uo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class PingfengGVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PingfengGVAdapter.ViewHolder target;

  @UiThread
  public PingfengGVAdapter$ViewHolder_ViewBinding(PingfengGVAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    // Looked up as an ImageView, so a view of another class under this id fails the lookup.
    target.ivSelCard = Utils.findRequiredViewAsType(source, R.id.iv_sel_card, "field 'ivSelCard'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PingfengGVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of silently repeating.
    this.target = null;

    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.tvCard = null;
    target.ivSelCard = null;
  }
}
