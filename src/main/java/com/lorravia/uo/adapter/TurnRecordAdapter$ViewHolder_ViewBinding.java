/*
 * Binds the eight TextView fields of a TurnRecordAdapter row holder to views found by id in a row
 * layout, and clears them again on unbind. The constructor fills every field at once, and unbind
 * can run only once, since the target reference is dropped first and a second call throws.
 */
package com.lorravia.uo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class TurnRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TurnRecordAdapter.ViewHolder target;

  @UiThread
  public TurnRecordAdapter$ViewHolder_ViewBinding(TurnRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist in the source view as a TextView, and the quoted field
    // name describes the view when it is missing or has the wrong type.
    target.itemTimeTv = Utils.findRequiredViewAsType(source, R.id.item_time_tv, "field 'itemTimeTv'", TextView.class);
    target.itemZhuanchuKechengTv = Utils.findRequiredViewAsType(source, R.id.item_zhuanchu_kecheng_tv, "field 'itemZhuanchuKechengTv'", TextView.class);
    target.itemZhuanchuTv = Utils.findRequiredViewAsType(source, R.id.item_zhuanchu_tv, "field 'itemZhuanchuTv'", TextView.class);
    target.itemCompleted = Utils.findRequiredViewAsType(source, R.id.item_completed, "field 'itemCompleted'", TextView.class);
    target.itemZhuanchuTimeTv = Utils.findRequiredViewAsType(source, R.id.item_zhuanchu_time_tv, "field 'itemZhuanchuTimeTv'", TextView.class);
    target.itemWeek = Utils.findRequiredViewAsType(source, R.id.item_week, "field 'itemWeek'", TextView.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.itemZhuanruBanTv = Utils.findRequiredViewAsType(source, R.id.item_zhuanru_ban_tv, "field 'itemZhuanruBanTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TurnRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind fail the null check above
    // instead of touching the holder twice.
    this.target = null;

    target.itemTimeTv = null;
    target.itemZhuanchuKechengTv = null;
    target.itemZhuanchuTv = null;
    target.itemCompleted = null;
    target.itemZhuanchuTimeTv = null;
    target.itemWeek = null;
    target.itemTime = null;
    target.itemZhuanruBanTv = null;
  }
}
