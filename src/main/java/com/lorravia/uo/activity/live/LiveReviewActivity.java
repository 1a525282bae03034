/*
 * Shows the highlights of one battle: it posts the intent's battleId to battleCol.do, parses the
 * reply into a LiveReviewBean, and lays out both sides' avatars and names, a video player and an
 * image cover with a count. onCreate must read the screen width and run initView before initData,
 * because initView sizes the media areas from that width and looks up the no-network view that
 * initData toggles. The player field is shared by the lifecycle callbacks, the delayed builder in
 * processData and the back key. The full-screen callbacks hide or restore the surrounding sections
 * and keep the fullScreen flag that the back key reads.
 */
package com.lorravia.uo.activity.live;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.share.Gallery2Activity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.LiveReviewBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.ImageLoadUtils;
import com.lorravia.uo.videoview.VideoPlayer;
import com.lorravia.uo.videoview.VideoPlayerContract;
import com.lorravia.uo.videoview.VideoSource;
import com.lorravia.uo.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FullScreenListener so that each VideoPlayer it creates can report full-screen changes
 * back to this activity.
 */
public class LiveReviewActivity extends BaseActivity implements VideoPlayerContract.FullScreenListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.review_iv_icon1)
    CircleImageView reviewIvIcon1;
    @BindView(R.id.review_tv_name1)
    TextView reviewTvName1;
    @BindView(R.id.review_iv_icon2)
    CircleImageView reviewIvIcon2;
    @BindView(R.id.review_tv_name2)
    TextView reviewTvName2;
    @BindView(R.id.review_frame)
    FrameLayout reviewFrame;
    @BindView(R.id.review_iv_img)
    ImageView reviewIvImg;
    @BindView(R.id.review_tv_num)
    TextView reviewTvNum;
    @BindView(R.id.review_rl)
    RelativeLayout reviewRl;
    @BindView(R.id.review_vs_layout)
    RelativeLayout reviewVsLayout;
    @BindView(R.id.review_line1)
    View reviewLine1;
    @BindView(R.id.review_tv_review)
    TextView reviewTvReview;
    @BindView(R.id.review_line2)
    View reviewLine2;
    @BindView(R.id.review_line3)
    View reviewLine3;
    @BindView(R.id.review_tv_review2)
    TextView reviewTvReview2;
    @BindView(R.id.review_line4)
    View reviewLine4;
    /**
     * These two views are found with findViewById in initView rather than bound, so they stay null
     * until initView runs.
     */
    private View headLayout;
    private View noNetworkLayout;
    private String battleId;
    private LiveReviewBean bean;
    private SharedPreferences prefs;
    private VideoPlayer player;
    private VideoSource videoSource;

    /**
     * Width of the default display in pixels; initView derives the height of the video and image
     * areas from it.
     */
    private int screenWidth;
    /**
     * Comma-split image paths of the latest load; the cover's click listener reads this field when
     * tapped, so a later reload changes what the gallery receives.
     */
    private String[] images;
    /**
     * Set only by onEnterFullScreen and onExitFullScreen; onKeyDown reads it to decide what the
     * back key does.
     */
    private boolean fullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_live_review);
        ButterKnife.bind(this);

        MyApplication app = MyApplication.getInstance();
        prefs = app.prefs;

        // battleId is the only request key for battleCol.do. It is re-read in onNewIntent, so a
        // new intent reloads with its own id.
        battleId = getIntent().getStringExtra("battleId");
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        // initView must come first: initData touches noNetworkLayout, which initView assigns.
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check makes a held back key act only once. A handled back key is
        // consumed here and does not reach the super call below.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // In full screen the key only asks the player to leave it; the fullScreen flag itself
            // changes only when the player calls onExitFullScreen.
            if (fullScreen) {
                if (player != null) {
                    player.setFullScreen(false);
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads with the new intent's battleId. A second load builds another VideoPlayer in
        // processData, which releases the previous one.
        battleId = intent.getStringExtra("battleId");
        initData();
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Pausing here and resuming in onResume keeps playback tied to the activity being
            // visible; before the delayed builder has run, player is still null and both are
            // skipped.
            player.pause();
        }
        // Umeng session tracking, paired with MobclickAgent.onResume below.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy so its resources are freed while the
        // activity still exists.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    private void getData() {
        // The callback has three outcomes: status "0" parses data and calls processData, any other
        // status toasts the server's msg, and an unparsable body toasts a generic failure; an
        // empty body does nothing at all.
        PostRequest request = EasyHttp.post("battleCol.do");
        request.params("battleId", battleId);
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Transport or API errors only show the message; the screen keeps whatever the
                // previous load displayed.
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject object = null;
                    try {
                        // On a parse error object stays null, which leads to the generic failure
                        // toast below.
                        object = new JSONObject(response);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (object != null) {
                        // optString returns "" for a missing key, so a reply without status falls
                        // to the msg branch instead of throwing.
                        if (object.optString("status").equals("0")) {
                            String data = object.optString("data");
                            // Each successful load replaces bean; processData reads only this
                            // field.
                            bean = JSON.parseObject(data, LiveReviewBean.class);
                            processData();
                        }else{
                            AppUtils.showToast(LiveReviewActivity.this, object.optString("msg"));
                        }
                    }else{
                        AppUtils.showToast(LiveReviewActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    private void initData() {
        // Without network no request is sent and only the no-network layout is shown; nothing here
        // retries later.
        boolean result = AppUtils.isNetworkAvailable(this);
        if (result) {
            getData();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        headLayout = findViewById(R.id.head_layout);
        noNetworkLayout = findViewById(R.id.no_network_layout);

        title.setText("集锦");

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Both areas get a 2:1 shape, e.g. a 1080-pixel-wide screen gives 540-pixel-high areas.
        // Each LayoutParams class must match the type of that view's parent layout.
        reviewRl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 2));
        reviewIvImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 2));
    }

    private void processData() {
        // The literal text "null" from the server is treated like an empty field, so the frame is
        // hidden.
        if (TextUtils.isEmpty(bean.getVideos()) || bean.getVideos().equals("null")) {
            reviewFrame.setVisibility(View.INVISIBLE);
            // A reload without a video stops the previous one's player.
            if (player != null) {
                player.release();
            }
        } else {
            reviewFrame.setVisibility(View.VISIBLE);
            String videoUrl = bean.getVideos();
            // The server sends a relative path, which is appended to apiBaseUrl to form the
            // playable address.
            String videoSourceUrl = AppUtils.apiBaseUrl + videoUrl;

            // The delayed runnable reads this field when it runs, so if two loads land within 500
            // ms both runnables build from the later source.
            videoSource = new VideoSource(videoSourceUrl, VideoSource.VideoSourceType.OTHER);
            // The player is built after 500 ms rather than at once, and not at all if the
            // activity has finished by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // Each call creates a new player and releases the previous one.
                    if (player != null) {
                        player.release();
                    }
                    player = new VideoPlayer(LiveReviewActivity.this, reviewFrame, videoSource, "", false);
                    player.setFullScreenListener(LiveReviewActivity.this);
                    player.start();
                }
            }, 500);
        }
        // 双方用户的头像和姓名
        ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + bean.getSideAHead(), reviewIvIcon1, R.drawable.morentouxiang);
        reviewTvName1.setText(bean.getSideAName());
        ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + bean.getSideBHead(), reviewIvIcon2, R.drawable.morentouxiang);
        reviewTvName2.setText(bean.getSideBName());

        // 图片集锦
        if (bean.getImages() == null || "".equals(bean.getImages()) || bean.getImages().equals("null")) {
            reviewIvImg.setVisibility(View.INVISIBLE);
        } else {
            reviewIvImg.setVisibility(View.VISIBLE);
            // For example "a.jpg,b.jpg,c.jpg" gives three entries; split drops trailing empty
            // strings, so "a.jpg," gives one.
            images = bean.getImages().split(",");
            reviewTvNum.setText("" + images.length);// 共几张
            // A list that starts with a comma leaves images[0] empty, so no cover is loaded and no
            // click listener is set, though the count still includes it.
            if (images[0] != null && !"".equals(images[0])) {
                ImageLoadUtils.displayImageWithOptions(mContext, AppUtils.apiBaseUrl + images[0], reviewIvImg, R.drawable.error_750_410);
                reviewIvImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LiveReviewActivity.this, Gallery2Activity.class);
                        // The whole array is passed with position 0, so the gallery opens on the
                        // cover image.
                        intent.putExtra("imgUrls", images);
                        intent.putExtra("activity", "LiveReviewActivity");
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onEnterFullScreen() {
        // Hides the header and every bound section except reviewFrame, which holds the player, so
        // the video can take the whole screen.
        fullScreen = true;
        headLayout.setVisibility(View.GONE);
        reviewRl.setVisibility(View.GONE);
        reviewVsLayout.setVisibility(View.GONE);
        reviewLine1.setVisibility(View.GONE);
        reviewTvReview.setVisibility(View.GONE);
        reviewLine2.setVisibility(View.GONE);
        reviewLine3.setVisibility(View.GONE);
        reviewTvReview2.setVisibility(View.GONE);
        reviewLine4.setVisibility(View.GONE);
    }

    @Override
    public void onExitFullScreen() {
        // Restores exactly the views that onEnterFullScreen hid; the two lists must be kept in
        // step.
        fullScreen = false;
        headLayout.setVisibility(View.VISIBLE);
        reviewRl.setVisibility(View.VISIBLE);
        reviewVsLayout.setVisibility(View.VISIBLE);
        reviewLine1.setVisibility(View.VISIBLE);
        reviewTvReview.setVisibility(View.VISIBLE);
        reviewLine2.setVisibility(View.VISIBLE);
        reviewLine3.setVisibility(View.VISIBLE);
        reviewTvReview2.setVisibility(View.VISIBLE);
        reviewLine4.setVisibility(View.VISIBLE);
    }
}
