/*
 * Connects the nine bound fields of SpeedRankActivity to their views: the constructor finds each
 * id under a root view and assigns it, and unbind sets them back to null. The WebView and tab
 * views are not here; initView finds those itself. ButterKnife.bind in onCreate creates this
 * binding after the layout is set.
 */
package com.lorravia.uo.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorravia.uo.R;
import com.lorravia.uo.view.CircleImageView;

public class SpeedRankActivity_ViewBinding implements Unbinder {
  private SpeedRankActivity target;

  @UiThread
  public SpeedRankActivity_ViewBinding(SpeedRankActivity target) {
    // The decor view is used as the search root, so every view in the content layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeedRankActivity_ViewBinding(SpeedRankActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rankTvNum = Utils.findRequiredViewAsType(source, R.id.rank_tv_num, "field 'rankTvNum'", TextView.class);
    target.rankIvIcon = Utils.findRequiredViewAsType(source, R.id.rank_iv_icon, "field 'rankIvIcon'", CircleImageView.class);
    target.rankTvName = Utils.findRequiredViewAsType(source, R.id.rank_tv_name, "field 'rankTvName'", TextView.class);
    target.rankTvSpeed = Utils.findRequiredViewAsType(source, R.id.rank_tv_speed, "field 'rankTvSpeed'", TextView.class);
    target.rankTvArea = Utils.findRequiredViewAsType(source, R.id.rank_tv_area, "field 'rankTvArea'", TextView.class);
    target.rankTvTime = Utils.findRequiredViewAsType(source, R.id.rank_tv_time, "field 'rankTvTime'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedRankActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.rankTvNum = null;
    target.rankIvIcon = null;
    target.rankTvName = null;
    target.rankTvSpeed = null;
    target.rankTvArea = null;
    target.rankTvTime = null;
    target.listview = null;
  }
}
