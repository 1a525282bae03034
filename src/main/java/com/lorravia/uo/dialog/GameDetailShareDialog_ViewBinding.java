/*
 * Connects a GameDetailShareDialog to its layout. The constructor looks up each required view by
 * id, casts it and stores it in the dialog's package-visible fields. It then attaches debounced
 * click listeners to the four share text views and the back image, and each listener forwards to
 * target.onViewClicked. The binding keeps its own references to those five clickable views so
 * unbind can later detach their listeners, and unbind clears every dialog field and each listener,
 * working once per binding.
 */
package com.lorravia.uo.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorravia.uo.R;
import com.lorravia.uo.view.CircleImageView;

public class GameDetailShareDialog_ViewBinding implements Unbinder {
    /**
     * The dialog whose fields are filled. unbind sets it to null, which is how a second unbind
     * call is detected.
     */
    private GameDetailShareDialog target;

    /**
     * These five views are held by the binding itself, so unbind can still remove their click
     * listeners after the dialog's own fields have been cleared.
     */
    private View wechatTvView;
    private View wechatCircleTvView;
    private View qzoneTvView;
    private View weiboTvView;
    private View itemBackView;

    /**
     * Binds against the dialog window's decor view, so the lookups cover all content set by
     * setContentView. It must run after the layout is set, otherwise each required lookup throws.
     */
    @UiThread
    public GameDetailShareDialog_ViewBinding(GameDetailShareDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous click listeners capture it; source is the root
     * searched for every id.
     */
    @UiThread
    public GameDetailShareDialog_ViewBinding(final GameDetailShareDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is absent from source or the view is not of the given class. A layout that renames or
        // retypes any of these views therefore fails at bind time, not later with a null field.
        target.popuImage = Utils.findRequiredViewAsType(source, R.id.popu_image, "field 'popuImage'", CircleImageView.class);
        target.popuName = Utils.findRequiredViewAsType(source, R.id.popu_name, "field 'popuName'", TextView.class);
        target.reviewTvTime = Utils.findRequiredViewAsType(source, R.id.review_tv_time, "field 'reviewTvTime'", TextView.class);
        target.player1Icon = Utils.findRequiredViewAsType(source, R.id.player_1_icon, "field 'player1Icon'", CircleImageView.class);
        target.player1Name = Utils.findRequiredViewAsType(source, R.id.player_1_name, "field 'player1Name'", TextView.class);
        target.player1Score = Utils.findRequiredViewAsType(source, R.id.player_1_score, "field 'player1Score'", TextView.class);
        target.player2Score = Utils.findRequiredViewAsType(source, R.id.player_2_score, "field 'player2Score'", TextView.class);
        target.itemScore = Utils.findRequiredViewAsType(source, R.id.item_score, "field 'itemScore'", LinearLayout.class);
        target.player2Icon = Utils.findRequiredViewAsType(source, R.id.player_2_icon, "field 'player2Icon'", CircleImageView.class);
        target.player2Name = Utils.findRequiredViewAsType(source, R.id.player_2_name, "field 'player2Name'", TextView.class);
        target.match1Name = Utils.findRequiredViewAsType(source, R.id.match_1_name, "field 'match1Name'", TextView.class);
        target.match2Name = Utils.findRequiredViewAsType(source, R.id.match_2_name, "field 'match2Name'", TextView.class);
        target.match1Score = Utils.findRequiredViewAsType(source, R.id.match_1_score, "field 'match1Score'", TextView.class);
        target.match2Score = Utils.findRequiredViewAsType(source, R.id.match_2_score, "field 'match2Score'", TextView.class);
        target.match1ServeSpeedMax = Utils.findRequiredViewAsType(source, R.id.match_1_serve_speed_max, "field 'match1ServeSpeedMax'", TextView.class);
        target.match2ServeSpeedMax = Utils.findRequiredViewAsType(source, R.id.match_2_serve_speed_max, "field 'match2ServeSpeedMax'", TextView.class);
        target.match1ServeSpeedAverage = Utils.findRequiredViewAsType(source, R.id.match_1_serve_speed_average, "field 'match1ServeSpeedAverage'", TextView.class);
        target.match2ServeSpeedAverage = Utils.findRequiredViewAsType(source, R.id.match_2_serve_speed_average, "field 'match2ServeSpeedAverage'", TextView.class);
        target.match1BallSpeedMax = Utils.findRequiredViewAsType(source, R.id.match_1_ball_speed_max, "field 'match1BallSpeedMax'", TextView.class);
        target.match2BallSpeedMax = Utils.findRequiredViewAsType(source, R.id.match_2_ball_speed_max, "field 'match2BallSpeedMax'", TextView.class);
        target.match1BallSpeedAverage = Utils.findRequiredViewAsType(source, R.id.match_1_ball_speed_average, "field 'match1BallSpeedAverage'", TextView.class);
        target.match2BallSpeedAverage = Utils.findRequiredViewAsType(source, R.id.match_2_ball_speed_average, "field 'match2BallSpeedAverage'", TextView.class);
        target.match1ContinuousShotNumMax = Utils.findRequiredViewAsType(source, R.id.match_1_continuous_shot_num_max, "field 'match1ContinuousShotNumMax'", TextView.class);
        target.match2ContinuousShotNumMax = Utils.findRequiredViewAsType(source, R.id.match_2_continuous_shot_num_max, "field 'match2ContinuousShotNumMax'", TextView.class);
        target.match1ContinuousShotSpeedMax = Utils.findRequiredViewAsType(source, R.id.match_1_continuous_shot_speed_max, "field 'match1ContinuousShotSpeedMax'", TextView.class);
        target.match2ContinuousShotSpeedMax = Utils.findRequiredViewAsType(source, R.id.match_2_continuous_shot_speed_max, "field 'match2ContinuousShotSpeedMax'", TextView.class);
        target.match1ContinuousShotSpeedAverage = Utils.findRequiredViewAsType(source, R.id.match_1_continuous_shot_speed_average, "field 'match1ContinuousShotSpeedAverage'", TextView.class);
        target.match2ContinuousShotSpeedAverage = Utils.findRequiredViewAsType(source, R.id.match_2_continuous_shot_speed_average, "field 'match2ContinuousShotSpeedAverage'", TextView.class);
        target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", ScrollView.class);
        // Clickable views are fetched as a plain View and cast in a separate step, because that
        // View is needed both for the typed field and for the listener. The description also names
        // the handler, so an error for a missing view mentions onViewClicked.
        View view;
        view = Utils.findRequiredView(source, R.id.wechat_tv, "field 'wechatTv' and method 'onViewClicked'");
        target.wechatTv = Utils.castView(view, R.id.wechat_tv, "field 'wechatTv'", TextView.class);
        wechatTvView = view;
        // DebouncingOnClickListener drops further clicks until its posted re-enable runs, and that
        // flag is shared by all such listeners. A rapid double tap on one share option, or taps on
        // two options, therefore reach onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five clickable views share this handler. It receives the clicked View and
                // must tell the views apart itself, for example by id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wechat_circle_tv, "field 'wechatCircleTv' and method 'onViewClicked'");
        target.wechatCircleTv = Utils.castView(view, R.id.wechat_circle_tv, "field 'wechatCircleTv'", TextView.class);
        wechatCircleTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.qzone_tv, "field 'qzoneTv' and method 'onViewClicked'");
        target.qzoneTv = Utils.castView(view, R.id.qzone_tv, "field 'qzoneTv'", TextView.class);
        qzoneTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.weibo_tv, "field 'weiboTv' and method 'onViewClicked'");
        target.weiboTv = Utils.castView(view, R.id.weibo_tv, "field 'weiboTv'", TextView.class);
        weiboTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.popuBottom = Utils.findRequiredViewAsType(source, R.id.popu_bottom, "field 'popuBottom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.item_back, "field 'itemBack' and method 'onViewClicked'");
        target.itemBack = Utils.castView(view, R.id.item_back, "field 'itemBack'", ImageView.class);
        itemBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameDetailShareDialog target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so the binding stops retaining the dialog even if a
        // later step throws.
        this.target = null;

        // Nulling every bound field drops the dialog's view references. Any code that reads these
        // fields after unbind gets null.
        target.popuImage = null;
        target.popuName = null;
        target.reviewTvTime = null;
        target.player1Icon = null;
        target.player1Name = null;
        target.player1Score = null;
        target.player2Score = null;
        target.itemScore = null;
        target.player2Icon = null;
        target.player2Name = null;
        target.match1Name = null;
        target.match2Name = null;
        target.match1Score = null;
        target.match2Score = null;
        target.match1ServeSpeedMax = null;
        target.match2ServeSpeedMax = null;
        target.match1ServeSpeedAverage = null;
        target.match2ServeSpeedAverage = null;
        target.match1BallSpeedMax = null;
        target.match2BallSpeedMax = null;
        target.match1BallSpeedAverage = null;
        target.match2BallSpeedAverage = null;
        target.match1ContinuousShotNumMax = null;
        target.match2ContinuousShotNumMax = null;
        target.match1ContinuousShotSpeedMax = null;
        target.match2ContinuousShotSpeedMax = null;
        target.match1ContinuousShotSpeedAverage = null;
        target.match2ContinuousShotSpeedAverage = null;
        target.scrollLayout = null;
        target.wechatTv = null;
        target.wechatCircleTv = null;
        target.qzoneTv = null;
        target.weiboTv = null;
        target.popuBottom = null;
        target.itemBack = null;

        // Removing each listener breaks the path from the view back to the dialog through the
        // anonymous listener. The binding's own reference is then dropped.
        wechatTvView.setOnClickListener(null);
        wechatTvView = null;
        wechatCircleTvView.setOnClickListener(null);
        wechatCircleTvView = null;
        qzoneTvView.setOnClickListener(null);
        qzoneTvView = null;
        weiboTvView.setOnClickListener(null);
        weiboTvView = null;
        itemBackView.setOnClickListener(null);
        itemBackView = null;
    }
}
