/*
 * Binds a StadiumCardAdapter.ViewHolder to five views of a card row: price, original price, name,
 * selection icon and root. The lookups are required and type-checked, so the layout must hold all
 * five ids. That includes ll_root as a RelativeLayout, which the grid adapter's binding for the
 * same row does not look up. unbind nulls the same five fields, once.
 */
package com.lorravia.uo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class StadiumCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StadiumCardAdapter.ViewHolder target;

  @UiThread
  public StadiumCardAdapter$ViewHolder_ViewBinding(StadiumCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.ivSelCard = Utils.findRequiredViewAsType(source, R.id.iv_sel_card, "field 'ivSelCard'", ImageView.class);
    // The root is bound so the adapter can attach its click handler to the whole row.
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StadiumCardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind fail fast.
    this.target = null;

    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.tvCard = null;
    target.ivSelCard = null;
    target.ll_root = null;
  }
}
