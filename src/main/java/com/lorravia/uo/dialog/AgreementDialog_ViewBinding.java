/*
 * Wires AgreementDialog's four @BindView fields and its @OnClick handler to views in the dialog's
 * window. The constructor looks up each required id, casts the view to TextView and stores it both
 * in the dialog field and in a private field here. It then attaches a DebouncingOnClickListener
 * that forwards to onViewClicked. unbind reverses all of this and may run only once.
 */
package com.lorravia.uo.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class AgreementDialog_ViewBinding implements Unbinder
{
  private AgreementDialog target;

  private View fuwuxieyiView;

  private View yinsiView;

  private View agreeView;

  private View noAgreeView;

  @UiThread
  public AgreementDialog_ViewBinding(AgreementDialog target)
  {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementDialog_ViewBinding(final AgreementDialog target, View source)
  {
    this.target = target;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // absent. A renamed layout id therefore fails at bind time rather than on a tap.
    View view = Utils.findRequiredView(source, R.id.fuwuxieyi_tv, "field 'fuwuxieyiTv' and method 'onViewClicked'");
    target.fuwuxieyiTv = Utils.castView(view, R.id.fuwuxieyi_tv, "field 'fuwuxieyiTv'", TextView.class);
    // Kept apart from the dialog's field so that unbind can still detach the listener after
    // nulling that field.
    this.fuwuxieyiView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread re-enables
    // them, so two quick taps give one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yinsi_tv, "field 'yinsiTv' and method 'onViewClicked'");
    target.yinsiTv = Utils.castView(view, R.id.yinsi_tv, "field 'yinsiTv'", TextView.class);
    this.yinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_tv, "field 'agreeTv' and method 'onViewClicked'");
    target.agreeTv = Utils.castView(view, R.id.agree_tv, "field 'agreeTv'", TextView.class);
    this.agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_agree_tv, "field 'noAgreeTv' and method 'onViewClicked'");
    target.noAgreeTv = Utils.castView(view, R.id.no_agree_tv, "field 'noAgreeTv'", TextView.class);
    this.noAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    AgreementDialog target = this.target;
    // A second call finds target already null and throws.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.fuwuxieyiTv = null;
    target.yinsiTv = null;
    target.agreeTv = null;
    target.noAgreeTv = null;
    // Removing the listeners stops the views from holding anonymous classes that reference the
    // dialog.
    this.fuwuxieyiView.setOnClickListener(null);
    this.fuwuxieyiView = null;
    this.yinsiView.setOnClickListener(null);
    this.yinsiView = null;
    this.agreeView.setOnClickListener(null);
    this.agreeView = null;
    this.noAgreeView.setOnClickListener(null);
    this.noAgreeView = null;
  }
}
