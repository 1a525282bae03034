/*
 * Finds each bound view of TrainRankActivity in a root view, assigns it to the matching field and
 * wires the two sort labels to onViewClicked; unbind undoes all of it. The one-argument
 * constructor uses the activity window's decor view as the root. Each lookup is required and
 * carries the field and method text used in its error message. The two clickable views are kept so
 * unbind can remove their listeners.
 */
package com.lorravia.uo.activity.training;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorravia.uo.R;
import com.lorravia.uo.view.CircleImageView;

public class TrainRankActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private TrainRankActivity target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View maxbatClickView;
    private View maxspeedClickView;

    @UiThread
    public TrainRankActivity_ViewBinding(TrainRankActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrainRankActivity_ViewBinding(final TrainRankActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.headerShare = Utils.findRequiredViewAsType(source, R.id.header_share, "field 'headerShare'", ImageView.class);
        target.rankTvNum = Utils.findRequiredViewAsType(source, R.id.rank_tv_num, "field 'rankTvNum'", TextView.class);
        target.rankIvIcon = Utils.findRequiredViewAsType(source, R.id.rank_iv_icon, "field 'rankIvIcon'", CircleImageView.class);
        target.rankTvName = Utils.findRequiredViewAsType(source, R.id.rank_tv_name, "field 'rankTvName'", TextView.class);
        target.rankTvLevel = Utils.findRequiredViewAsType(source, R.id.rank_tv_level, "field 'rankTvLevel'", TextView.class);
        target.rankTvModel = Utils.findRequiredViewAsType(source, R.id.rank_tv_model, "field 'rankTvModel'", TextView.class);
        target.rankTvBallNum = Utils.findRequiredViewAsType(source, R.id.rank_tv_ball_num, "field 'rankTvBallNum'", TextView.class);
        target.rankTvBallSpeed = Utils.findRequiredViewAsType(source, R.id.rank_tv_ball_speed, "field 'rankTvBallSpeed'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rank_tv_maxbat, "field 'rankTvMaxbat' and method 'onViewClicked'");
        target.rankTvMaxbat = Utils.castView(view, R.id.rank_tv_maxbat, "field 'rankTvMaxbat'", TextView.class);
        maxbatClickView = view;
        // A debouncing listener, so a rapid second tap is ignored before it reaches onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rank_tv_maxspeed, "field 'rankTvMaxspeed' and method 'onViewClicked'");
        target.rankTvMaxspeed = Utils.castView(view, R.id.rank_tv_maxspeed, "field 'rankTvMaxspeed'", TextView.class);
        maxspeedClickView = view;
        // Both labels go to the same onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    /**
     * Can be called only once: it nulls every bound field, then removes both click listeners, so
     * the activity no longer holds the views and the views no longer call back into it.
     */
    @Override
    @CallSuper
    public void unbind() {
        TrainRankActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.headerShare = null;
        target.rankTvNum = null;
        target.rankIvIcon = null;
        target.rankTvName = null;
        target.rankTvLevel = null;
        target.rankTvModel = null;
        target.rankTvBallNum = null;
        target.rankTvBallSpeed = null;
        target.rankTvMaxbat = null;
        target.rankTvMaxspeed = null;
        target.listview = null;

        maxbatClickView.setOnClickListener(null);
        maxbatClickView = null;
        maxspeedClickView.setOnClickListener(null);
        maxspeedClickView = null;
    }
}
