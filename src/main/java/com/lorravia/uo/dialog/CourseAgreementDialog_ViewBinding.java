/*
 * Binds CourseAgreementDialog's five @BindView fields by id from the dialog window's view tree and
 * clears them on unbind. No click listeners are attached here, since the dialog sets the close
 * icon's listener itself.
 */
package com.lorravia.uo.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorravia.uo.R;

public class CourseAgreementDialog_ViewBinding
  implements Unbinder
{
  private CourseAgreementDialog target;

  @UiThread
  public CourseAgreementDialog_ViewBinding(CourseAgreementDialog target)
  {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseAgreementDialog_ViewBinding(CourseAgreementDialog target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws when the id is missing or the view has a different class. A
    // layout change therefore breaks at bind time, not at a later setText.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    CourseAgreementDialog target = this.target;
    // Throws on a second unbind because target is already null.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.ivClose = null;
    target.tvDate = null;
    target.tvApply = null;
    target.tvCompany = null;
    target.webview = null;
  }
}
