/*
 * Attaches a PingfengLVAdapter.ViewHolder to a row's selection icon and text view, and clears both
 * on unbind. Both lookups are required and type-checked, so the item layout must contain iv_sel as
 * an ImageView and tv_content as a TextView.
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

public class PingfengLVAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PingfengLVAdapter.ViewHolder target;

  @UiThread
  public PingfengLVAdapter$ViewHolder_ViewBinding(PingfengLVAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivSel = Utils.findRequiredViewAsType(source, R.id.iv_sel, "field 'ivSel'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PingfengLVAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means any second unbind call throws IllegalStateException.
    this.target = null;

    target.ivSel = null;
    target.tvContent = null;
  }
}
