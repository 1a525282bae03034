/*
 * Connects ClubSettingActivity's view fields to the views found under a root view and routes
 * clicks on eleven of them to the activity's onViewClicked. The constructor looks up each id,
 * casts it to the field's type and installs a debouncing listener; unbind later clears the same
 * fields and listeners. The target reference is held between the two calls, and its nulling is how
 * unbind detects a second call. Views that only need a listener, with no field on the activity,
 * are kept solely in this object so their listeners can be removed.
 */
package com.lorravia.uo.activity.club;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorravia.uo.R;
import com.lorravia.uo.view.CircleImageView;

public class ClubSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private ClubSettingActivity target;

  /**
   * Kept so unbind can detach each listener; the activity fields alone would not reach the three
   * views that have no field.
   */
  private View arrowView;
  private View nameView;
  private View logoView;
  private View arrow1View;
  private View studiumNameView;
  private View arrow2View;
  private View cityView;
  private View deleteView;
  private View desView;
  private View shareView;
  private View cleanView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups fail.
   */
  @UiThread
  public ClubSettingActivity_ViewBinding(ClubSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClubSettingActivity_ViewBinding(final ClubSettingActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the quoted description when the id is missing, and the cast
    // variants also throw when the view has another type, so a layout mismatch shows up at bind
    // time rather than as a later null field.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_iv_arrow, "field 'settingIvArrow' and method 'onViewClicked'");
    target.settingIvArrow = Utils.castView(view, R.id.setting_iv_arrow, "field 'settingIvArrow'", ImageView.class);
    arrowView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap is handled once; every listener passes the clicked view so onViewClicked
    // can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_tv_name, "field 'settingTvName' and method 'onViewClicked'");
    target.settingTvName = Utils.castView(view, R.id.setting_tv_name, "field 'settingTvName'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_iv_logo, "field 'settingIvLogo' and method 'onViewClicked'");
    target.settingIvLogo = Utils.castView(view, R.id.setting_iv_logo, "field 'settingIvLogo'", CircleImageView.class);
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_iv_arrow1, "field 'settingIvArrow1' and method 'onViewClicked'");
    target.settingIvArrow1 = Utils.castView(view, R.id.setting_iv_arrow1, "field 'settingIvArrow1'", ImageView.class);
    arrow1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_tv_studiumname, "field 'settingTvStudiumname' and method 'onViewClicked'");
    target.settingTvStudiumname = Utils.castView(view, R.id.setting_tv_studiumname, "field 'settingTvStudiumname'", TextView.class);
    studiumNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_iv_arrow2, "field 'settingIvArrow2' and method 'onViewClicked'");
    target.settingIvArrow2 = Utils.castView(view, R.id.setting_iv_arrow2, "field 'settingIvArrow2'", ImageView.class);
    arrow2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_tv_city, "field 'settingTvCity' and method 'onViewClicked'");
    target.settingTvCity = Utils.castView(view, R.id.setting_tv_city, "field 'settingTvCity'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_tv_delete, "field 'settingTvDelete' and method 'onViewClicked'");
    target.settingTvDelete = Utils.castView(view, R.id.setting_tv_delete, "field 'settingTvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views get only a click listener; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.setting_rl_des, "method 'onViewClicked'");
    desView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_clean, "method 'onViewClicked'");
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ClubSettingActivity target = this.target;
    // Clearing target first makes a repeat call throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // back and title are cleared like the others even though no listener was attached to them.
    target.back = null;
    target.title = null;
    target.settingIvArrow = null;
    target.settingTvName = null;
    target.settingIvLogo = null;
    target.settingIvArrow1 = null;
    target.settingTvStudiumname = null;
    target.settingIvArrow2 = null;
    target.settingTvCity = null;
    target.settingTvDelete = null;

    // Listeners are removed before the references are dropped, since each listener object holds
    // the target activity.
    arrowView.setOnClickListener(null);
    arrowView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    logoView.setOnClickListener(null);
    logoView = null;
    arrow1View.setOnClickListener(null);
    arrow1View = null;
    studiumNameView.setOnClickListener(null);
    studiumNameView = null;
    arrow2View.setOnClickListener(null);
    arrow2View = null;
    cityView.setOnClickListener(null);
    cityView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    desView.setOnClickListener(null);
    desView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
  }
}
