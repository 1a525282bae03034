/*
 * Connects ClubFoundActivity to its layout: the constructor finds each required view by id, stores
 * it in the activity's fields, and on four clickable views installs debouncing listeners that
 * forward to onViewClicked. It keeps those four views so unbind can remove their listeners and
 * null every bound field. unbind may run only once.
 */
package com.lorravia.uo.activity.club;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorravia.uo.R;
import com.lorravia.uo.view.CircleImageView;

public class ClubFoundActivity_ViewBinding implements Unbinder {

  private ClubFoundActivity target;

  private View backView;

  private View headerRightView;

  private View clubIvLogoView;

  private View clubTvCityView;

  @UiThread
  public ClubFoundActivity_ViewBinding(ClubFoundActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClubFoundActivity_ViewBinding(final ClubFoundActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops a rapid repeat click, so a double tap on a header view does
    // not run onViewClicked twice, for instance calling createClub twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_rigth, "field 'headerRigth' and method 'onViewClicked'");
    target.headerRigth = Utils.castView(view, R.id.header_rigth, "field 'headerRigth'", TextView.class);
    headerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clubEtName = Utils.findRequiredViewAsType(source, R.id.club_et_name, "field 'clubEtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.club_iv_logo, "field 'clubIvLogo' and method 'onViewClicked'");
    target.clubIvLogo = Utils.castView(view, R.id.club_iv_logo, "field 'clubIvLogo'", CircleImageView.class);
    clubIvLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clubEtStadiumname = Utils.findRequiredViewAsType(source, R.id.club_et_stadiumname, "field 'clubEtStadiumname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.club_tv_city, "field 'clubTvCity' and method 'onViewClicked'");
    target.clubTvCity = Utils.castView(view, R.id.club_tv_city, "field 'clubTvCity'", TextView.class);
    clubTvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.clubEtDes = Utils.findRequiredViewAsType(source, R.id.club_et_des, "field 'clubEtDes'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubFoundActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.headerRigth = null;
    target.clubEtName = null;
    target.clubIvLogo = null;
    target.clubEtStadiumname = null;
    target.clubTvCity = null;
    target.clubEtDes = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    headerRightView.setOnClickListener(null);
    headerRightView = null;
    clubIvLogoView.setOnClickListener(null);
    clubIvLogoView = null;
    clubTvCityView.setOnClickListener(null);
    clubTvCityView = null;
  }
}
