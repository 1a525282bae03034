/*
 * Binds the views of a MyCourseActivity layout to the activity's fields and sends clicks on five
 * of them to the activity's onClick, then undoes all of it in unbind. The constructor looks up
 * each view by id under a source view and casts it to the field's type. The five clickable views
 * are also kept in this object's own fields, so unbind can still reach them after the activity's
 * fields are cleared. Call unbind at most once after construction; it nulls the activity's fields
 * first and then detaches the listeners.
 */
package com.lorravia.uo.activity.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorravia.uo.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyCourseActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private MyCourseActivity target;

  /**
   * Holds the same view as target.back so unbind can remove its listener after target.back is
   * nulled; the other four view fields below serve the same purpose for their views.
   */
  private View backView;

  private View headerShareView;

  private View llNopunchView;

  private View llCommentView;

  private View llWholeView;

  @UiThread
  public MyCourseActivity_ViewBinding(MyCourseActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the whole
    // window. The activity's content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCourseActivity_ViewBinding(final MyCourseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and the
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Each click that reaches doClick is passed to the one shared target.onClick. That method must
    // tell the five views apart by the v it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, used for views that get no
    // listener.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_share, "field 'headerShare' and method 'onClick'");
    target.headerShare = Utils.castView(view, R.id.header_share, "field 'headerShare'", ImageView.class);
    headerShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.headerAddMes = Utils.findRequiredViewAsType(source, R.id.header_add_mes, "field 'headerAddMes'", TextView.class);
    target.headerAdd = Utils.findRequiredViewAsType(source, R.id.header_add, "field 'headerAdd'", ImageView.class);
    target.headerRigth = Utils.findRequiredViewAsType(source, R.id.header_rigth, "field 'headerRigth'", TextView.class);
    target.headerRigth1 = Utils.findRequiredViewAsType(source, R.id.header_rigth1, "field 'headerRigth1'", TextView.class);
    target.typeRigth = Utils.findRequiredViewAsType(source, R.id.type_rigth, "field 'typeRigth'", TextView.class);
    target.headerDelete = Utils.findRequiredViewAsType(source, R.id.header_delete, "field 'headerDelete'", ImageView.class);
    target.noDataIcon = Utils.findRequiredViewAsType(source, R.id.no_data_icon, "field 'noDataIcon'", ImageView.class);
    target.noDataTip = Utils.findRequiredViewAsType(source, R.id.no_data_tip, "field 'noDataTip'", TextView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    target.tvNopunch = Utils.findRequiredViewAsType(source, R.id.tv_nopunch, "field 'tvNopunch'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.tvView1 = Utils.findRequiredView(source, R.id.tv_view1, "field 'tvView1'");
    view = Utils.findRequiredView(source, R.id.ll_nopunch, "field 'llNopunch' and method 'onClick'");
    target.llNopunch = Utils.castView(view, R.id.ll_nopunch, "field 'llNopunch'", LinearLayout.class);
    llNopunchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvView2 = Utils.findRequiredView(source, R.id.tv_view2, "field 'tvView2'");
    view = Utils.findRequiredView(source, R.id.ll_comment, "field 'llComment' and method 'onClick'");
    target.llComment = Utils.castView(view, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    llCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvWhole = Utils.findRequiredViewAsType(source, R.id.tv_whole, "field 'tvWhole'", TextView.class);
    target.tvView3 = Utils.findRequiredView(source, R.id.tv_view3, "field 'tvView3'");
    view = Utils.findRequiredView(source, R.id.ll_whole, "field 'llWhole' and method 'onClick'");
    target.llWhole = Utils.castView(view, R.id.ll_whole, "field 'llWhole'", LinearLayout.class);
    llWholeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The list and refresh layout are only stored here; no adapter or refresh listener is attached
    // in this class.
    target.lvData = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lvData'", ListView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseActivity target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so a call that fails partway still counts as unbound.
    this.target = null;

    target.back = null;
    target.title = null;
    target.headerShare = null;
    target.headerAddMes = null;
    target.headerAdd = null;
    target.headerRigth = null;
    target.headerRigth1 = null;
    target.typeRigth = null;
    target.headerDelete = null;
    target.noDataIcon = null;
    target.noDataTip = null;
    target.noDataLayout = null;
    target.tvNopunch = null;
    target.tvView1 = null;
    target.llNopunch = null;
    target.tvComment = null;
    target.tvView2 = null;
    target.llComment = null;
    target.tvWhole = null;
    target.tvView3 = null;
    target.llWhole = null;
    target.lvData = null;
    target.contentLayout = null;
    target.llEmpty = null;
    target.refreshLayout = null;

    // The anonymous listeners capture target, so setting them to null on the stored views removes
    // those references to the activity from the view tree.
    backView.setOnClickListener(null);
    backView = null;
    headerShareView.setOnClickListener(null);
    headerShareView = null;
    llNopunchView.setOnClickListener(null);
    llNopunchView = null;
    llCommentView.setOnClickListener(null);
    llCommentView = null;
    llWholeView.setOnClickListener(null);
    llWholeView = null;
  }
}
