/*
 * Connects each bound field of LiveReviewActivity to its view: the constructor looks up every id
 * under a root view and assigns it into the activity, and unbind sets those fields back to null.
 * ButterKnife.bind(activity) in onCreate creates this binding, so the layout must be set before
 * that call. The quoted field names are used in the error the library raises when an id is missing
 * or has the wrong type.
 */
package com.lorravia.uo.activity.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorravia.uo.R;
import com.lorravia.uo.view.CircleImageView;

public class LiveReviewActivity_ViewBinding implements Unbinder {
  private LiveReviewActivity target;

  @UiThread
  public LiveReviewActivity_ViewBinding(LiveReviewActivity target) {
    // With only the activity given, the window's decor view is the search root, so any view in the
    // content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveReviewActivity_ViewBinding(LiveReviewActivity target, View source) {
    this.target = target;

    // Each lookup must succeed; a missing id or a view of another type fails here rather than
    // later as a null field.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.reviewIvIcon1 = Utils.findRequiredViewAsType(source, R.id.review_iv_icon1, "field 'reviewIvIcon1'", CircleImageView.class);
    target.reviewTvName1 = Utils.findRequiredViewAsType(source, R.id.review_tv_name1, "field 'reviewTvName1'", TextView.class);
    target.reviewIvIcon2 = Utils.findRequiredViewAsType(source, R.id.review_iv_icon2, "field 'reviewIvIcon2'", CircleImageView.class);
    target.reviewTvName2 = Utils.findRequiredViewAsType(source, R.id.review_tv_name2, "field 'reviewTvName2'", TextView.class);
    target.reviewFrame = Utils.findRequiredViewAsType(source, R.id.review_frame, "field 'reviewFrame'", FrameLayout.class);
    target.reviewIvImg = Utils.findRequiredViewAsType(source, R.id.review_iv_img, "field 'reviewIvImg'", ImageView.class);
    target.reviewTvNum = Utils.findRequiredViewAsType(source, R.id.review_tv_num, "field 'reviewTvNum'", TextView.class);
    target.reviewRl = Utils.findRequiredViewAsType(source, R.id.review_rl, "field 'reviewRl'", RelativeLayout.class);
    target.reviewVsLayout = Utils.findRequiredViewAsType(source, R.id.review_vs_layout, "field 'reviewVsLayout'", RelativeLayout.class);
    // The divider lines are plain View fields, so they need no type cast.
    target.reviewLine1 = Utils.findRequiredView(source, R.id.review_line1, "field 'reviewLine1'");
    target.reviewTvReview = Utils.findRequiredViewAsType(source, R.id.review_tv_review, "field 'reviewTvReview'", TextView.class);
    target.reviewLine2 = Utils.findRequiredView(source, R.id.review_line2, "field 'reviewLine2'");
    target.reviewLine3 = Utils.findRequiredView(source, R.id.review_line3, "field 'reviewLine3'");
    target.reviewTvReview2 = Utils.findRequiredViewAsType(source, R.id.review_tv_review2, "field 'reviewTvReview2'", TextView.class);
    target.reviewLine4 = Utils.findRequiredView(source, R.id.review_line4, "field 'reviewLine4'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveReviewActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind fail fast.
    this.target = null;

    target.back = null;
    target.title = null;
    target.reviewIvIcon1 = null;
    target.reviewTvName1 = null;
    target.reviewIvIcon2 = null;
    target.reviewTvName2 = null;
    target.reviewFrame = null;
    target.reviewIvImg = null;
    target.reviewTvNum = null;
    target.reviewRl = null;
    target.reviewVsLayout = null;
    target.reviewLine1 = null;
    target.reviewTvReview = null;
    target.reviewLine2 = null;
    target.reviewLine3 = null;
    target.reviewTvReview2 = null;
    target.reviewLine4 = null;
  }
}
