/*
 * Renders a shareable summary of one match from a TrainingDetailBean, adding the current user's
 * avatar and name from shared preferences. It then hands a bitmap of the summary to a
 * ShareListener for the chosen network. The constructor stores the bean and the listener.
 * onCreate, run on the first show(), binds the views and calls populate, which fills in names,
 * avatars, the split score and sixteen statistic rows through setStatText. show() widens the
 * window to full width. onViewClicked either dismisses the dialog or captures scrollLayout and
 * passes the bitmap on with a SHARE_MEDIA value.
 */
package com.lorravia.uo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.TrainingDetailBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.view.CircleImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class GameDetailShareDialog extends AlertDialog {
    @BindView(R.id.item_back)
    ImageView itemBack;
    @BindView(R.id.popu_name)
    TextView popuName;
    @BindView(R.id.wechat_circle_tv)
    TextView wechatCircleTv;
    @BindView(R.id.wechat_tv)
    TextView wechatTv;
    @BindView(R.id.qzone_tv)
    TextView qzoneTv;
    @BindView(R.id.scroll_layout)
    ScrollView scrollLayout;
    @BindView(R.id.popu_bottom)
    LinearLayout popuBottom;
    @BindView(R.id.weibo_tv)
    TextView weiboTv;
    @BindView(R.id.popu_image)
    CircleImageView popuImage;
    @BindView(R.id.item_score)
    LinearLayout itemScore;
    @BindView(R.id.match_1_name)
    TextView match1Name;
    @BindView(R.id.match_2_name)
    TextView match2Name;
    @BindView(R.id.review_tv_time)
    TextView reviewTvTime;
    @BindView(R.id.player_1_icon)
    CircleImageView player1Icon;
    @BindView(R.id.player_1_name)
    TextView player1Name;
    @BindView(R.id.player_1_score)
    TextView player1Score;
    @BindView(R.id.player_2_icon)
    CircleImageView player2Icon;
    @BindView(R.id.player_2_name)
    TextView player2Name;
    @BindView(R.id.player_2_score)
    TextView player2Score;
    @BindView(R.id.match_1_score)
    TextView match1Score;
    @BindView(R.id.match_2_score)
    TextView match2Score;
    @BindView(R.id.match_1_serve_speed_max)
    TextView match1ServeSpeedMax;
    @BindView(R.id.match_2_serve_speed_max)
    TextView match2ServeSpeedMax;
    @BindView(R.id.match_1_serve_speed_average)
    TextView match1ServeSpeedAverage;
    @BindView(R.id.match_2_serve_speed_average)
    TextView match2ServeSpeedAverage;
    @BindView(R.id.match_1_ball_speed_max)
    TextView match1BallSpeedMax;
    @BindView(R.id.match_2_ball_speed_max)
    TextView match2BallSpeedMax;
    @BindView(R.id.match_1_ball_speed_average)
    TextView match1BallSpeedAverage;
    @BindView(R.id.match_2_ball_speed_average)
    TextView match2BallSpeedAverage;
    @BindView(R.id.match_1_continuous_shot_num_max)
    TextView match1ContinuousShotNumMax;
    @BindView(R.id.match_2_continuous_shot_num_max)
    TextView match2ContinuousShotNumMax;
    @BindView(R.id.match_1_continuous_shot_speed_max)
    TextView match1ContinuousShotSpeedMax;
    @BindView(R.id.match_2_continuous_shot_speed_max)
    TextView match2ContinuousShotSpeedMax;
    @BindView(R.id.match_1_continuous_shot_speed_average)
    TextView match1ContinuousShotSpeedAverage;
    @BindView(R.id.match_2_continuous_shot_speed_average)
    TextView match2ContinuousShotSpeedAverage;
    private Context context;
    private ShareListener listener;
    /**
     * Must be non-null by the first show(), because populate dereferences it without a check.
     */
    private TrainingDetailBean detail;
    /**
     * The application's shared preferences instance. Only the "head_photo" and "username" keys are
     * read.
     */
    private SharedPreferences prefs;

    public GameDetailShareDialog(Context context, TrainingDetailBean detail, ShareListener listener) {
        super(context, R.style.DialogStyle);
        this.context = context;
        prefs = MyApplication.getInstance().prefs;
        this.detail = detail;
        this.listener = listener;
    }

    private void populate() {
        // The stored photo path is appended to AppUtils.apiBaseUrl to form the image address, with
        // R.drawable.morentouxiang passed as the resource argument. The two player icons below
        // follow the same pattern, using the bean's head paths.
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + prefs.getString("head_photo", ""), popuImage, R.drawable.morentouxiang);
        popuName.setText(prefs.getString("username", ""));
        match1Name.setText(detail.getAname());
        match2Name.setText(detail.getBname());
        reviewTvTime.setText(detail.getTime());
        player1Name.setText(detail.getAname());
        player2Name.setText(detail.getBname());
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + detail.getAhead(), player1Icon, R.drawable.morentouxiang);
        ImageLoadUtils.displayImageWithOptions(context, AppUtils.apiBaseUrl + detail.getBhead(), player2Icon, R.drawable.morentouxiang);
        // The score is split at its last colon. "3:2" gives index 1, so player 1 shows "3" and
        // player 2 shows "2"; "1:2:3" gives "1:2" and "3". With no colon, or a null score, both
        // score views keep their layout text.
        if (detail.getScore() != null && detail.getScore().contains(":")) {
            String score = detail.getScore();
            int index = score.lastIndexOf(":");
            player1Score.setText(score.substring(0, index));
            player2Score.setText(score.substring(index + 1, score.length()));
        }
        // Each row pairs a value with a change flag. The a-getters fill the match_1 views and the
        // b-getters fill the match_2 views.
        setStatText(match1Score, detail.getaScorePercent(), detail.getaScorePercentUp());
        setStatText(match2Score, detail.getbScorePercent(), detail.getbScorePercentUp());
        setStatText(match1ServeSpeedMax, detail.getaServeMaxSpeed(), detail.getaServeMaxSpeedUp());
        setStatText(match2ServeSpeedMax, detail.getbServeMaxSpeed(), detail.getbServeMaxSpeedUp());
        setStatText(match1ServeSpeedAverage, detail.getaServeAvgSpeed(), detail.getaServeAvgSpeedUp());
        setStatText(match2ServeSpeedAverage, detail.getbServeAvgSpeed(), detail.getbServeAvgSpeedUp());
        setStatText(match1BallSpeedMax, detail.getaMaxBatSpeed(), detail.getaMaxBatSpeedUp());
        setStatText(match2BallSpeedMax, detail.getbMaxBatSpeed(), detail.getbMaxBatSpeedUp());
        setStatText(match1BallSpeedAverage, detail.getaAvgBatSpeed(), detail.getaAvgBatSpeedUp());
        setStatText(match2BallSpeedAverage, detail.getbAvgBatSpeed(), detail.getbAvgBatSpeedUp());
        setStatText(match1ContinuousShotNumMax, detail.getaMaxBatNum(), detail.getaMaxBatNumUp());
        setStatText(match2ContinuousShotNumMax, detail.getbMaxBatNum(), detail.getbMaxBatNumUp());
        setStatText(match1ContinuousShotSpeedMax, detail.getaCtnBatMaxSpeed(), detail.getaCtnBatMaxSpeedUp());
        setStatText(match2ContinuousShotSpeedMax, detail.getbCtnBatMaxSpeed(), detail.getbCtnBatMaxSpeedUp());
        setStatText(match1ContinuousShotSpeedAverage, detail.getaCtnBatAvgSpeed(), detail.getaCtnBatAvgSpeedUp());
        setStatText(match2ContinuousShotSpeedAverage, detail.getbCtnBatAvgSpeed(), detail.getbCtnBatAvgSpeedUp());
    }

    /**
     * Picks the unit from which view is being filled, not from the data. The two continuous-shot
     * count views get " 个", the two score views get " %", and every other view gets " km/h". For
     * example, "85" on match1Score gives "85 %", and null on match1ServeSpeedMax gives "0 km/h".
     */
    private void setStatText(TextView tv, String stat, String changeFlag) {
        // The brace-less if still parses as intended. Its else-if chain binds to the inner if, and
        // the else after that chain pairs with this outer test.
        if (stat == null || "".equals(stat))
            if (tv == match1ContinuousShotNumMax || tv == match2ContinuousShotNumMax) {
                tv.setText("0 个");
            } else if (tv == match1Score || tv == match2Score) {
                tv.setText("0 %");
            } else {
                tv.setText("0 km/h");
            }
        else if (tv == match1ContinuousShotNumMax || tv == match2ContinuousShotNumMax) {
            tv.setText(stat + " 个");
        } else if (tv == match1Score || tv == match2Score) {
            tv.setText(stat + " %");
        } else {
            tv.setText(stat + " km/h");
        }
        // A flag of "1" puts the up arrow to the right of the text and "-1" puts the down arrow
        // there. Any other value, null included, removes the right-hand drawable.
        if (changeFlag != null && changeFlag.equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.data_up);
            // setCompoundDrawables uses the drawable's current bounds, which start empty. Setting
            // them to the minimum size first is what makes the arrow visible.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        } else if (changeFlag != null && changeFlag.equals("-1")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.data_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gamedetail_share);
        ButterKnife.bind(this);
        // Runs after binding because populate writes into the bound fields, which are null before
        // ButterKnife.bind.
        populate();
    }

    @Override
    public void show() {
        super.show();

        // The params are changed after super.show(), once the window has been created and holds
        // the dialog's attributes.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Zero decor padding together with MATCH_PARENT width lets the content reach both screen
        // edges. setAttributes then applies the changed params.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.popwin_anim_style);
        window.setAttributes(params);
    }

    public interface ShareListener {
        void onShare(SHARE_MEDIA type, Bitmap bitmap);
    }

    /**
     * Each share button first checks that its target app is installed. If not, it shows a toast
     * and returns without capturing. Otherwise it captures scrollLayout at click time and calls
     * the listener, which must be non-null. The dialog is not dismissed after sharing.
     */
    @OnClick({R.id.item_back, R.id.qzone_tv, R.id.wechat_tv, R.id.weibo_tv, R.id.wechat_circle_tv})
    public void onViewClicked(View view) {
        Bitmap bitmap;
        switch (view.getId()) {
            case R.id.item_back:
                dismiss();
                break;
            case R.id.wechat_tv:
                // Both WeChat targets use the same install check and differ only in WEIXIN versus
                // WEIXIN_CIRCLE.
                if (!AppUtils.isWechatInstalled(context)) {
                    AppUtils.showToast(context, "请您安装微信后再分享");
                    return;
                } else {
                    AppUtils.debounceClick(view);
                    bitmap = AppUtils.captureViewBitmap(scrollLayout);
                    listener.onShare(SHARE_MEDIA.WEIXIN, bitmap);
                    // Each break sits inside its else branch, and the failing branch returns, so
                    // no case falls through to the next one.
                    break;
                }
            case R.id.wechat_circle_tv:
                if (!AppUtils.isWechatInstalled(context)) {
                    AppUtils.showToast(context, "请您安装微信后再分享");
                    return;
                } else {
                    AppUtils.debounceClick(view);
                    bitmap = AppUtils.captureViewBitmap(scrollLayout);
                    listener.onShare(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                    break;
                }
            case R.id.weibo_tv:
                // Weibo is detected by its package name, while WeChat and QQ go through dedicated
                // AppUtils checks.
                if (!AppUtils.isAppInstalled(context, "com.sina.weibo")) {
                    AppUtils.showToast(context, "请您安装微博后再分享");
                    return;
                } else {
                    AppUtils.debounceClick(view);
                    bitmap = AppUtils.captureViewBitmap(scrollLayout);
                    listener.onShare(SHARE_MEDIA.SINA, bitmap);
                    break;
                }
            case R.id.qzone_tv:
                if (!AppUtils.isQqInstalled(context)) {
                    AppUtils.showToast(context, "请您安装QQ后再分享");
                    return;
                } else {
                    AppUtils.debounceClick(view);
                    bitmap = AppUtils.captureViewBitmap(scrollLayout);
                    listener.onShare(SHARE_MEDIA.QZONE, bitmap);
                    break;
                }
        }
    }
}
