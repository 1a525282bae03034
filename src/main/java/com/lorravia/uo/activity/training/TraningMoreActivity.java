/*
 * Fetches one battle's detailed statistics for two sides, A and B, from the server and shows them
 * side by side, with a share action that posts a rendered image. onCreate reads the shared
 * preferences and the "battleId" extra, binds every view, then requests data only if the network
 * is up at that moment. loadDetail posts the user id and battle id; a status "0" reply is parsed
 * into trainingDetail and drawn by showDetail, which passes each stat pair through setStatValue
 * for its unit and trend arrow. The share button opens a dialog built from trainingDetail; the
 * bitmap it returns goes to shareBitmap, and ShareResultListener reports the outcome and dismisses
 * the dialog.
 */
package com.lorravia.uo.activity.training;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.TrainingDetailBean;
import com.lorravia.uo.dialog.GameDetailShareDialog;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
    更多数据
 */
public class TraningMoreActivity extends BaseActivity {
    /**
     * Shown when the reply status is neither "0" nor "29", or when status "0" data parses to null;
     * hidden once a detail parses.
     */
    private LinearLayout noDataLayout;
    /**
     * Its visibility is set once in initData and never re-checked, so regaining the network later
     * does not hide it or reload.
     */
    private LinearLayout noNetworkLayout;
    private ImageView headerShareButton;
    private TextView titleView;

    private ScrollView detailScrollView;
    private TextView reviewTimeView;
    /**
     * The player views get names, avatars and the halves of the split score; the match views below
     * get names and per-stat values.
     */
    private CircleImageView player1IconView;
    private CircleImageView player2IconView;
    private TextView player1ScoreView;
    private TextView player2ScoreView;
    private TextView player1NameView;
    private TextView player2NameView;
    /**
     * Views numbered 1 always show side A fields and views numbered 2 side B fields.
     */
    private TextView match1NameView;
    private TextView match2NameView;
    private TextView match1ScoreView;
    private TextView match2ScoreView;
    /**
     * Every view from here to the end of the list is filled by setStatValue, which picks its unit
     * by comparing view identity.
     */
    private TextView match1ServeSpeedMaxView;
    private TextView match2ServeSpeedMaxView;
    private TextView match1ServeSpeedAverageView;
    private TextView match2ServeSpeedAverageView;
    private TextView match1BallSpeedMaxView;
    private TextView match2BallSpeedMaxView;
    private TextView match1BallSpeedAverageView;
    private TextView match2BallSpeedAverageView;
    private TextView match1ContinuousShotNumMaxView;
    private TextView match2ContinuousShotNumMaxView;
    private TextView match1ContinuousShotSpeedMaxView;
    private TextView match2ContinuousShotSpeedMaxView;
    private TextView match1ContinuousShotSpeedAverageView;
    private TextView match2ContinuousShotSpeedAverageView;

    /**
     * Read from the "battleId" intent extra and sent as the "id" request parameter.
     */
    private String battleId;
    /**
     * Stays null until a status "0" reply parses; the share dialog receives whatever value it
     * holds when the button is pressed.
     */
    private TrainingDetailBean trainingDetail;

    /**
     * The "id" key of these preferences supplies the userId parameter, defaulting to "" when
     * absent.
     */
    private SharedPreferences preferences;
    /**
     * Created once in onCreate and reused as the callback for every share.
     */
    private UMShareListener shareListener;
    /**
     * Holds the most recently opened dialog so ShareResultListener can dismiss it whatever the
     * share outcome.
     */
    private GameDetailShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_trainingmore);

        // preferences and battleId must be set before initData, because loadDetail reads both.
        preferences = MyApplication.getInstance().prefs;
        shareListener = new ShareResultListener(this);
        battleId = getIntent().getStringExtra("battleId");


        // initView must run first: initData touches noNetworkLayout, which would still be null
        // otherwise.
        initView();
        initData();
    }

    private void initData() {
        // Checked only at creation; there is no retry path once this branch shows the no-network
        // layout.
        if (AppUtils.isNetworkAvailable(TraningMoreActivity.this)) {
            loadDetail();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("更多数据");
        // The header share button is made visible here and wired to open the share dialog.
        headerShareButton = (ImageView) findViewById(R.id.header_share);
        headerShareButton.setVisibility(View.VISIBLE);
        headerShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        detailScrollView = (ScrollView) findViewById(R.id.detail_sv);
        reviewTimeView = (TextView) findViewById(R.id.review_tv_time);
        player1IconView = (CircleImageView) findViewById(R.id.player_1_icon);
        player2IconView = (CircleImageView) findViewById(R.id.player_2_icon);
        player1NameView = (TextView) findViewById(R.id.player_1_name);
        player2NameView = (TextView) findViewById(R.id.player_2_name);
        player1ScoreView = (TextView) findViewById(R.id.player_1_score);
        player2ScoreView = (TextView) findViewById(R.id.player_2_score);
        match1NameView = (TextView) findViewById(R.id.match_1_name);
        match2NameView = (TextView) findViewById(R.id.match_2_name);
        match1ScoreView = (TextView) findViewById(R.id.match_1_score);
        match2ScoreView = (TextView) findViewById(R.id.match_2_score);
        match1ServeSpeedMaxView = (TextView) findViewById(R.id.match_1_serve_speed_max);
        match2ServeSpeedMaxView = (TextView) findViewById(R.id.match_2_serve_speed_max);
        match1ServeSpeedAverageView = (TextView) findViewById(R.id.match_1_serve_speed_average);
        match2ServeSpeedAverageView = (TextView) findViewById(R.id.match_2_serve_speed_average);
        match1BallSpeedMaxView = (TextView) findViewById(R.id.match_1_ball_speed_max);
        match2BallSpeedMaxView = (TextView) findViewById(R.id.match_2_ball_speed_max);
        match1BallSpeedAverageView = (TextView) findViewById(R.id.match_1_ball_speed_average);
        match2BallSpeedAverageView = (TextView) findViewById(R.id.match_2_ball_speed_average);
        match1ContinuousShotNumMaxView = (TextView) findViewById(R.id.match_1_continuous_shot_num_max);
        match2ContinuousShotNumMaxView = (TextView) findViewById(R.id.match_2_continuous_shot_num_max);
        match1ContinuousShotSpeedMaxView = (TextView) findViewById(R.id.match_1_continuous_shot_speed_max);
        match2ContinuousShotSpeedMaxView = (TextView) findViewById(R.id.match_2_continuous_shot_speed_max);
        match1ContinuousShotSpeedAverageView = (TextView) findViewById(R.id.match_1_continuous_shot_speed_average);
        match2ContinuousShotSpeedAverageView = (TextView) findViewById(R.id.match_2_continuous_shot_speed_average);

    }

    private void loadDetail() {
        EasyHttp.post("getBattleInfoDetail.do")
                .params("userId", preferences.getString("id", ""))
                .params("id", battleId)
                .execute(new SimpleCallBack<String>() {
                    // A transport or API failure only shows a toast; neither placeholder layout
                    // changes.
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String t) {
                        // An empty body is ignored without any message or layout change.
                        if (!TextUtils.isEmpty(t)) {
                            JSONObject jsonObject = null;
                            // Malformed JSON is logged and leaves jsonObject null, which falls
                            // through to the "请求失败" toast below.
                            try {
                                jsonObject = new JSONObject(t);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (jsonObject != null) {
                                // optString returns "" for a missing key, so a reply without
                                // "status" goes to the final else branch.
                                if (jsonObject.optString("status").equals("0")) {
                                    String data = jsonObject.optString("data");
                                    // The "data" field is itself parsed with fastjson into the
                                    // bean; a null result shows the no-data layout instead of
                                    // rendering.
                                    trainingDetail = JSON.parseObject(data, TrainingDetailBean.class);
                                    if (trainingDetail != null) {
                                        noDataLayout.setVisibility(View.GONE);
                                        showDetail(trainingDetail);
                                    } else {
                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                } else if (jsonObject.optString("status").equals("29")) {
                                    AppUtils.showToast(TraningMoreActivity.this, "没有更多数据了");
                                } else {
                                    // Any other status shows the no-data layout together with the
                                    // server's "msg" text.
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    AppUtils.showToast(TraningMoreActivity.this, jsonObject.optString("msg"));
                                }
                            } else {
                                AppUtils.showToast(TraningMoreActivity.this, "请求失败");
                            }

                        }

                    }
                });
    }

    private void showDetail(TrainingDetailBean trainingDetail) {
        // Both the match rows and the player header show the same A and B names.
        match1NameView.setText(trainingDetail.getAname());
        match2NameView.setText(trainingDetail.getBname());

        reviewTimeView.setText(trainingDetail.getTime());
        player1NameView.setText(trainingDetail.getAname());
        player2NameView.setText(trainingDetail.getBname());

        // Avatar URLs are the API base URL joined with the relative head path; morentouxiang is
        // the placeholder image for each view.
        ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + trainingDetail.getAhead(), player1IconView, R.drawable.morentouxiang);
        ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + trainingDetail.getBhead(), player2IconView, R.drawable.morentouxiang);

        // Without a colon, or when score is null, the two score views keep whatever text they had.
        if (trainingDetail.getScore() != null && trainingDetail.getScore().contains(":")) {
            String score = trainingDetail.getScore();
            // Splits at the last colon: "11:7" gives "11" and "7"; "1:2:3" gives "1:2" and "3";
            // "11:" gives "11" and "".
            int second = score.lastIndexOf(":");
            String playerAScore = score.substring(0, second);
            String playerBScore = score.substring(second + 1, score.length());
            player1ScoreView.setText(playerAScore);
            player2ScoreView.setText(playerBScore);
        }

        // 得分率
        setStatValue(match1ScoreView, trainingDetail.getaScorePercent(), trainingDetail.getaScorePercentUp());
        setStatValue(match2ScoreView, trainingDetail.getbScorePercent(), trainingDetail.getbScorePercentUp());

        // 最快发球速度
        setStatValue(match1ServeSpeedMaxView, trainingDetail.getaServeMaxSpeed(), trainingDetail.getaServeMaxSpeedUp());
        setStatValue(match2ServeSpeedMaxView, trainingDetail.getbServeMaxSpeed(), trainingDetail.getbServeMaxSpeedUp());

        // 平均发球速度
        setStatValue(match1ServeSpeedAverageView, trainingDetail.getaServeAvgSpeed(), trainingDetail.getaServeAvgSpeedUp());
        setStatValue(match2ServeSpeedAverageView, trainingDetail.getbServeAvgSpeed(), trainingDetail.getbServeAvgSpeedUp());

        // 最高击球速度
        setStatValue(match1BallSpeedMaxView, trainingDetail.getaMaxBatSpeed(), trainingDetail.getaMaxBatSpeedUp());
        setStatValue(match2BallSpeedMaxView, trainingDetail.getbMaxBatSpeed(), trainingDetail.getbMaxBatSpeedUp());

        // 平均击球速度
        setStatValue(match1BallSpeedAverageView, trainingDetail.getaAvgBatSpeed(), trainingDetail.getaAvgBatSpeedUp());
        setStatValue(match2BallSpeedAverageView, trainingDetail.getbAvgBatSpeed(), trainingDetail.getbAvgBatSpeedUp());

        // 最多连击次数
        setStatValue(match1ContinuousShotNumMaxView, trainingDetail.getaMaxBatNum(), trainingDetail.getaMaxBatNumUp());
        setStatValue(match2ContinuousShotNumMaxView, trainingDetail.getbMaxBatNum(), trainingDetail.getbMaxBatNumUp());

        // 连击最高速度
        setStatValue(match1ContinuousShotSpeedMaxView, trainingDetail.getaCtnBatMaxSpeed(), trainingDetail.getaCtnBatMaxSpeedUp());
        setStatValue(match2ContinuousShotSpeedMaxView, trainingDetail.getbCtnBatMaxSpeed(), trainingDetail.getbCtnBatMaxSpeedUp());

        // 连击速度平均
        setStatValue(match1ContinuousShotSpeedAverageView, trainingDetail.getaCtnBatAvgSpeed(), trainingDetail.getaCtnBatAvgSpeedUp());
        setStatValue(match2ContinuousShotSpeedAverageView, trainingDetail.getbCtnBatAvgSpeed(), trainingDetail.getbCtnBatAvgSpeedUp());

    }


    private void showShareDialog() {
        // A new dialog is built on every click, replacing the field so the listener dismisses the
        // latest one.
        shareDialog = new GameDetailShareDialog(mContext, trainingDetail, new GameDetailShareDialog.ShareListener() {

            @Override
            public void onShare(SHARE_MEDIA shareMedia, Bitmap bitmap) {

                // The dialog supplies the chosen platform and the image it rendered; sharing
                // itself happens here, not in the dialog.
                shareBitmap(shareMedia, bitmap);
            }
        });
        shareDialog.show();
    }


    private void shareBitmap(SHARE_MEDIA tShareMedia, Bitmap bitmap) {
        // The bitmap is wrapped as share media and sent to the single chosen platform, with
        // results reported to shareListener.
        UMImage image = new UMImage(mContext, bitmap);
        new ShareAction(this).withMedia(image).setPlatform(tShareMedia).setCallback(shareListener)
                .share();
    }


    /**
     * The unit comes from which view is passed, compared by reference, not from any argument: the
     * two max-count views get " 个", the two score views " %", every other view " km/h". For
     * example "85" on match1ScoreView shows "85 %", and null or "" there shows "0 %".
     */
    private void setStatValue(TextView textView, String value, String upDown) {
        if (value == null || "".equals(value)) {
            if (textView == match1ContinuousShotNumMaxView || textView == match2ContinuousShotNumMaxView) {
                textView.setText("0 个");
            } else if (textView == match1ScoreView || textView == match2ScoreView) {
                textView.setText("0 %");
            } else {
                textView.setText("0 km/h");
            }
        } else {
            if (textView == match1ContinuousShotNumMaxView || textView == match2ContinuousShotNumMaxView) {
                textView.setText(value + " 个");
            } else if (textView == match1ScoreView || textView == match2ScoreView) {
                textView.setText(value + " %");
            } else {
                textView.setText(value + " km/h");
            }


        }

        // upDown "1" puts an up arrow on the right, "-1" a down arrow, and any other value,
        // including null, clears the right drawable.
        if (upDown != null && upDown.equals("1")) {
            Drawable drawable = getResources().getDrawable(R.drawable.data_up);
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // arrow would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else if (upDown != null && upDown.equals("-1")) {
            Drawable drawable = getResources().getDrawable(R.drawable.data_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page analytics are paired: onResume starts the page and onPause ends it under the same
        // name, so the names must stay equal.
        MobclickAgent.onPageEnd("TraningMoreActivity"); // 统计页面
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TraningMoreActivity"); // 统计页面
    }

    /**
     * An inner class so it can reach shareDialog; toasts use the activity held through activityRef
     * as their context.
     */
    private class ShareResultListener implements UMShareListener {

        private WeakReference<TraningMoreActivity> activityRef;

        private ShareResultListener(TraningMoreActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Every result callback dismisses the dialog first, if one was ever created.
            if (null != shareDialog) {
                shareDialog.dismiss();
            }
            // The favorites platform gets a "收藏" (saved) message; every other platform gets the
            // "分享" (shared) message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activityRef.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activityRef.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (null != shareDialog) {
                shareDialog.dismiss();
            }
            // The platform name is part of each toast, and the throwable's message is logged only
            // when one is supplied.
            Toast.makeText(activityRef.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancelling also closes the dialog, so the user returns to the stats screen in every
            // outcome.
            if (null != shareDialog) {
                shareDialog.dismiss();
            }
            Toast.makeText(activityRef.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
}
