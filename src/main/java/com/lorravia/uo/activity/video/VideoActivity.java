/*
 * Plays one course video and handles buying the whole series it belongs to. Launch extras give the
 * content id, series id and the trial and bought flags. initData fetches the video details, and
 * processData builds the player and the episode bar from the parsed VideoBean. Switching to the
 * previous or next episode releases the player, changes contentId and runs initData again. Buying
 * runs from a confirm dialog to a login check, then to the payment type dialog, createOrder and
 * fetchShareInfo, and the payment result goes to WXPayEntryActivity. Most steps share state
 * through fields: contentId, isFree, isBought, player, videoSource, payType and the app-wide
 * prefs.
 */
package com.lorravia.uo.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.tenniscircle.TennisBalancePayDialog;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.VideoBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.dialog.OkCancelTitledDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.videoview.VideoPlayer;
import com.lorravia.uo.videoview.VideoPlayerContract;
import com.lorravia.uo.videoview.VideoSource;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FullScreenListener so the player can hide and restore the description overlay and the
 * trial label when it changes full-screen state.
 */
public class VideoActivity extends BaseActivity implements VideoPlayerContract.FullScreenListener {

    /**
     * Page name sent to MobclickAgent; onResume starts the page with it and onPause ends it.
     */
    protected static final String TAG = "VideoActivity";
    /**
     * Holds the activity itself, so anonymous listeners and callbacks can build dialogs and toasts
     * without writing VideoActivity.this.
     */
    private Context context;
    /** 视频播放器 */
    private VideoPlayer player;
    /** 视频信息 */
    private VideoBean videoBean;
    private FrameLayout videoFrame;
    private LinearLayout noNetworkLayout;
    private ImageView backButton;
    private TextView freeFirstText, buyText, titleText, descTitleText, descText;
    private RelativeLayout bottomLayout, middleLayout;
    private TextView numText, sumNumText, frontTitleText, backTitleText;
    /**
     * App-wide preferences; the "id" key holds the logged-in user id, and an empty value is
     * treated as not logged in.
     */
    private SharedPreferences prefs;
    /**
     * Kept as a field so the OK and cancel listeners created with it can dismiss it; the buy
     * button and the next-episode handler both replace it with a new dialog.
     */
    private OkCancelTitledDialog purchaseDialog;
    private VideoSource videoSource;
    /**
     * contentId names the episode shown and changes on every episode switch, while seriesId stays
     * fixed and is the id used for ordering and share info.
     */
    private String seriesId , contentId;
    /** 判断是否是试看视频 */
    private boolean isFree;
    /**
     * Copy of the trial flag from launch; moving back to the first episode uses it to decide
     * whether that episode is shown as a trial again.
     */
    private boolean wasFree;
    /** 是否已购买此课程 */
    private boolean isBought;
    /**
     * Starts at 1 and the first completion raises it to 2, so addPlayRecord runs at most once per
     * activity instance, even across episode switches, because nothing resets it.
     */
    private int playCount = 1;
    private CancelConfirmDialog exitDialog;
    /**
     * Written by the payment type dialog just before createOrder reads it; the values handled are
     * "0", "1" and "2".
     */
    private String payType;
    /**
     * Built anew for each successful order; it reports its result through payHandler.
     */
    private Pay pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_video);
        context = this;
        prefs = MyApplication.getInstance().prefs;

        // 从传入过来的intent里面获取视频信息
        contentId = getIntent().getStringExtra("id");
        seriesId = getIntent().getStringExtra("videoId");
        isFree = getIntent().getBooleanExtra("isfree", false);
        isBought = getIntent().getBooleanExtra("isBuy", false);
        // Saved before any episode switch can change isFree.
        wasFree = isFree;

        initView();
        initData();

    }

    /**
     * Binds views and the listeners that do not depend on loaded data; the player and episode-bar
     * listeners are set later in processData.
     */
    private void initView() {
        videoFrame = (FrameLayout) findViewById(R.id.video_frame);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        // Retry runs the whole of initData again, so the network check repeats and, if it passes,
        // the details are fetched again.
        findViewById(R.id.no_network_tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 再次尝试联网查看数据
                initData();
            }
        });

        // The back icon is shown only when there is no network or the request fails; during
        // playback the player's own back listener handles leaving.
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        freeFirstText = (TextView) findViewById(R.id.video_tv_free_first);
        buyText = (TextView) findViewById(R.id.video_tv_buy);
        titleText = (TextView) findViewById(R.id.video_tv_video_title);
        descTitleText = (TextView) findViewById(R.id.video_tv_des_title);
        descText = (TextView) findViewById(R.id.video_tv_des);
        bottomLayout = (RelativeLayout) findViewById(R.id.video_bottom_layout);
        middleLayout = (RelativeLayout) findViewById(R.id.middle_layout);
        numText = (TextView) findViewById(R.id.video_tv_num);
        sumNumText = (TextView) findViewById(R.id.video_tv_sum_num);
        frontTitleText = (TextView) findViewById(R.id.video_tv_front_title);
        backTitleText = (TextView) findViewById(R.id.video_tv_back_title);

        // A new purchase dialog is built on every tap; its price text reads videoBean, which
        // getData fills.
        buyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseDialog = new OkCancelTitledDialog(VideoActivity.this);
                purchaseDialog.setTitle("购买整套课程");
                purchaseDialog.setMessage("¥" + videoBean.getPrice());
                purchaseDialog.setCancelVisible(true);
                purchaseDialog.setCancelText("取消");
                purchaseDialog.setOkText("确定");
                purchaseDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        purchaseDialog.dismiss();
                    }
                });
                purchaseDialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        purchaseDialog.dismiss();
                        // A user with no saved id is sent to the login screen with an "activity"
                        // extra naming this screen; a logged-in user gets the payment type dialog
                        // for the series price and seriesId.
                        if (TextUtils.isEmpty(prefs.getString("id", ""))) {
                            Intent intent = new Intent(context, NewLoginActivity.class);
                            intent.putExtra("activity", "VideoActivity");
                            context.startActivity(intent);
                        } else {
                            if (videoBean != null){
                                showPayTypeDialog(videoBean.getPrice(), seriesId);
                            }
                        }

                    }
                });
                purchaseDialog.show();
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initData() {
        if (isFree) { // 试看课程
            freeFirstText.setVisibility(View.VISIBLE);
        } else {
            freeFirstText.setVisibility(View.INVISIBLE);
        }

        if (isBought){ // 已经购买
            buyText.setVisibility(View.GONE);
        }else{ // 未购买
            buyText.setVisibility(View.VISIBLE);
        }

        // With a network the back icon and the no-network layout are hidden before fetching;
        // without one both are shown so the user can retry or leave.
        if (AppUtils.isNetworkAvailable(this)) {
            backButton.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);
            getData();
        } else {
            AppUtils.showToast(context, "请检查网络连接");
            noNetworkLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取服务器端的数据
     */
    private void getData() {
        EasyHttp.post("mVideoDetail.do")
                .params("id", contentId)
                .params("seriesId", seriesId)
                .params("userId", prefs.getString("id", "0")).execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty response is ignored with no message, and a response that is not JSON
                // leaves json null and shows the generic failure toast.
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        // Status "0" means success; the "data" string is mapped onto VideoBean
                        // with fastjson and processData then builds the player. Any other status
                        // shows the server's msg and brings back the back icon so the user can
                        // leave.
                        if (json.optString("status").equals("0")) {
                            String data = json.optString("data");
                            videoBean = JSON.parseObject(data, VideoBean.class);
                            processData();
                        } else {
                            AppUtils.showToast(context, json.optString("msg"));
                            backButton.setVisibility(View.VISIBLE);
                        }

                    } else {
                        AppUtils.showToast(context, "请求失败");
                        backButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 处理数据
     */
    private void processData() {
        // The loading dialog stays up until the first delayed runnable has built the player and
        // dismisses it.
        AppUtils.showLoadingDialog(context, "加载中...", false);
        String url;

        url = videoBean.getUrl();
        videoSource = new VideoSource(url, VideoSource.VideoSourceType.OTHER);

        // The player is built 500 ms later on the main-thread handler, and playback starts at 1500
        // ms in a separate runnable, so building always comes before the play call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                player = new VideoPlayer(VideoActivity.this, videoFrame, videoSource, "", false);
                player.setFullScreenListener(VideoActivity.this);
                player.setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getVideoTime is read as whole seconds and converted to milliseconds to
                        // compare with the player position. For example, "90" gives 90000: a
                        // position of 45000 opens the confirm dialog, while 0 or 90000 and above
                        // leaves at once.
                        int videoTimeMs = Integer.parseInt(videoBean.getVideoTime()) * 1000;
                        int position = player.getCurrentPosition();
                        if (position != 0 && position < videoTimeMs) { // 视频未播放完
                            player.pause();

                            // Left button "确定" closes the activity; right button "继续" dismisses
                            // the dialog and resumes playback from where it was paused.
                            exitDialog = new CancelConfirmDialog(context);
                            exitDialog.setMessage("确定要结束训练吗");

                            exitDialog.setLeftText("确定");
                            exitDialog.setRightText("继续");
                            exitDialog.setLeftListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                    exitDialog.dismiss();
                                }
                            });
                            exitDialog.setRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    exitDialog.dismiss();
                                    player.play();
                                }
                            });
                            exitDialog.show();

                        } else {
                            finish();
                        }

                    }
                });
                player.setCompletionListener(new VideoPlayerContract.PlayerCompletionListener() {
                    @Override
                    public void onCompletion() {
                        // Only the first completion in this activity posts a play record; later
                        // completions, including those of other episodes, post nothing.
                        if (playCount == 1) {
                            playCount++;
                            // 添加播放记录
                            addPlayRecord();
                        }

                    }
                });
                AppUtils.dismissLoadingDialog();
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The player may not exist yet or may have been released by an episode switch, so
                // play is attempted only when it is set.
                if (player != null) {
                    player.play();
                }
            }
        }, 1500);

        titleText.setText(videoBean.getName());

        // The description is HTML from the server and is rendered as styled text.
        descText.setText(Html.fromHtml(videoBean.getDesc()));
        String videoCount = videoBean.getVideoCount();

        // videoCount is compared as a string; "1" hides the whole episode bar, and any other value
        // shows it and fills both neighbour titles.
        if ("1".equals(videoCount)) { // 只有一个视频
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            /** 上一集 */
            VideoBean.NextVideoBean lastVideo = videoBean.getLastVideo();
            if (lastVideo != null) {
                if (TextUtils.isEmpty(lastVideo.getName())) {
                    frontTitleText.setVisibility(View.INVISIBLE);
                } else {
                    frontTitleText.setVisibility(View.VISIBLE);
                    frontTitleText.setText(lastVideo.getName());
                }
            } else {
                frontTitleText.setVisibility(View.INVISIBLE);
            }

            /** 下一集 */
            VideoBean.NextVideoBean nextVideo = videoBean.getNextVideo();
            if (nextVideo != null) {
                if (TextUtils.isEmpty(nextVideo.getName())) {
                    backTitleText.setVisibility(View.INVISIBLE);
                } else {
                    backTitleText.setVisibility(View.VISIBLE);
                    backTitleText.setText(nextVideo.getName());
                }
            } else {
                backTitleText.setVisibility(View.INVISIBLE);
            }

            // Shows the position as two parts, for example seq "3" and "/10".
            numText.setText(videoBean.getSeq());
            sumNumText.setText("/" + videoCount);
        }

        // Moves to the previous episode, marks the user as having bought so the buy text is
        // hidden, then releases the player and clears the source so initData can load and build a
        // fresh one.
        frontTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentId = videoBean.getLastVideo().getId();
                isBought = true;
                // The previous episode is a trial only when the current one is seq "2", so the
                // previous one is the first, and the activity started as a trial. For example, seq
                // "2" with wasFree true gives isFree true, and seq "5" gives false.
                if ("2".equals(videoBean.getSeq()) && wasFree) {
                    isFree = true;
                }else{
                    isFree = false;
                }
                if (player != null) {
                    player.pause();
                    player.release();
                    player = null;
                }
                if (videoSource != null) {
                    videoSource = null;
                }
                initData();
            }
        });

        // Only a user who has bought can move to the next episode, which is never a trial; anyone
        // else gets the same purchase dialog as the buy button.
        backTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBought) {
                    // Switches to the next episode's id, then tears the player down the same way
                    // as the previous-episode handler before reloading.
                    contentId = videoBean.getNextVideo().getId();
                    isBought = true;
                    isFree = false;

                    if (player != null) {
                        player.pause();
                        player.release();
                        player = null;
                    }
                    if (videoSource != null) {
                        videoSource = null;
                    }
                    initData();
                } else {
                    purchaseDialog = new OkCancelTitledDialog(VideoActivity.this);
                    purchaseDialog.setTitle("购买整套课程");
                    purchaseDialog.setMessage("¥" + videoBean.getPrice());
                    purchaseDialog.setCancelVisible(true);
                    purchaseDialog.setCancelText("取消");
                    purchaseDialog.setOkText("确定");
                    purchaseDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            purchaseDialog.dismiss();
                        }
                    });
                    purchaseDialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            purchaseDialog.dismiss();
                            if (TextUtils.isEmpty(prefs.getString("id", ""))) {
                                Intent intent = new Intent(context, NewLoginActivity.class);
                                intent.putExtra("activity", "VideoActivity");
                                context.startActivity(intent);
                            } else {

                                if (videoBean != null){
                                    showPayTypeDialog(videoBean.getPrice(), seriesId);
                                }
                            }

                        }
                    });
                    purchaseDialog.show();
                }
            }
        });

    }


    /**
     * 添加播放记录
     */
    private void addPlayRecord() {
        EasyHttp.post("mAddVideoPlayRecord.do").params("id", contentId).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (!jsonObject.optString("status").equals("0")) {
                            // 请求数据出现错误
                            AppUtils.showToast(context, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }
        });
    }

    /**
     * 分享
     * @param videoId
     */
    private void fetchShareInfo(String videoId) {
        EasyHttp.post("mGetVideoShareLink.do")
                .params("id", videoId)
                .params("userId", prefs.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;

                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    JSONObject data = null;
                                    try {
                                        // getJSONObject throws when "data" is missing or not an
                                        // object; the exception is caught, data stays null and no
                                        // share fields are saved.
                                        data = jsonObject.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (data != null) {
                                        String orderType = data.optString("orderType");
                                        String dataId = data.optString("dataId");
                                        String shareLink = data.optString("shareLink");
                                        String shareTitle = data.optString("shareTitle");
                                        String shareContent = data.optString("shareContent");

                                        // commit writes all five values together and blocks until
                                        // they are stored.
                                        prefs.edit().putString("shareLink", shareLink)
                                                .putString("shareTitle",shareTitle)
                                                .putString("shareContent",shareContent)
                                                .putString("orderType", orderType)
                                                .putString("dataId", dataId)
                                                .commit();
                                    }


                                } else {
                                    Toast.makeText(VideoActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppUtils.showToast(VideoActivity.this, "请求失败");
                            }
                        }
                    }
                });

    }

    /**
     * These are called by the player when it leaves and enters full screen. The trial label
     * follows the overlay, and only appears while isFree is true.
     */
    @Override
    public void onExitFullScreen() {
        if (isFree) {
            freeFirstText.setVisibility(View.VISIBLE);
        } else {
            freeFirstText.setVisibility(View.INVISIBLE);
        }
        // Restores the description area that onEnterFullScreen hid.
        middleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnterFullScreen() {
        // Hides the description area and the trial label while the video fills the screen;
        // onExitFullScreen undoes both.
        middleLayout.setVisibility(View.INVISIBLE);
        freeFirstText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }

    }

    /**
     * 创建视频订单
     */
    private void createOrder(String id) {

        EasyHttp.post("mCreateVideoOrder.do")
                .params("id", id)
                .params("userId", prefs.getString("id", ""))
                .params("payType", payType)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                // Written before the status is checked, so the result screen can
                                // tell this screen started the payment even when the order fails.
                                prefs.edit().putString("fromActivity","VideoActivity").commit();
                                if (json.optString("status").equals("0")) {
                                    // Type "1": saves the isweixin flag and the trade fields, then
                                    // passes prepayid to pay.weixin3.
                                    if(payType.equals("1")){
                                        JSONObject data = null;
                                        try {
                                            data = json.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        pay = new Pay(VideoActivity.this, VideoActivity.this, payHandler);
                                        if (data != null){
                                            String prepayid = data.optString("prepayid");
                                            String out_trade_no = data.optString("out_trade_no");
                                            String total_fee = data.optString("total_fee");
                                            String orderMainNo = data.optString("orderMainNo");
                                            prefs.edit().putBoolean("isweixin", true)
                                                    .putString("out_trade_no", out_trade_no)
                                                    .putString("total_fee", total_fee)
                                                    .putString("orderMainNo", orderMainNo)
                                                    .commit();
                                            pay.weixin3(prepayid);
                                        }

                                    }else if(payType.equals("2")){
                                        JSONObject data = null;
                                        try {
                                            data = json.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        pay = new Pay(VideoActivity.this, VideoActivity.this, payHandler);
                                        if (data != null){
                                            String payinfo = data.optString("payInfo");
                                            String out_trade_no = data.optString("out_trade_no");
                                            String total_fee = data.optString("total_fee");
                                            String orderMainNo = data.optString("orderMainNo");

                                            prefs.edit().putString("out_trade_no", out_trade_no)
                                                    .putString("total_fee", total_fee)
                                                    .putString("orderMainNo", orderMainNo)
                                                    .commit();
                                            pay.zhifubao2(payinfo);
                                        }

                                    }else if(payType.equals("0")){
                                        JSONObject data = null;
                                        try {
                                            data = json.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String orderMainNo = data.optString("orderMainNo");
                                        prefs.edit().putString("orderMainNo", orderMainNo).commit();
                                        Intent intent = new Intent(VideoActivity.this, WXPayEntryActivity.class);
                                        intent.putExtra("errCode", "0");
                                        startActivity(intent);
                                    }
                                }else if (json.optString("status").equals("1000")) {

                                } else {
                                    // For balance payment, statuses "7" and "51" only show the
                                    // server's msg, and any other failure opens the result screen
                                    // with errCode "1". For the other types every failure just
                                    // shows msg.
                                    if (payType.equals("0")) {
                                        if (json.optString("status").equals("7")) {
                                            Toast.makeText(VideoActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();

                                        } else if (json.optString("status").equals("51")) {
                                            Toast.makeText(VideoActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent intent = new Intent(VideoActivity.this, WXPayEntryActivity.class);
                                            intent.putExtra("errCode", "1");
                                            startActivity(intent);
                                        }
                                    } else {
                                        Toast.makeText(VideoActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {
                                AppUtils.showToast(VideoActivity.this, "请求失败");
                            }

                        }
                    }
                });
    }

    /**
     * 支付跳转
     */
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(VideoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(VideoActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "0");
                        startActivity(intent);

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Pending results only show a toast and do not navigate, unlike
                            // success and failure, which both open the result screen with payType
                            // "zhifubao".
                            Toast.makeText(VideoActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            Toast.makeText(VideoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(VideoActivity.this, WXPayEntryActivity.class);
                            intent.putExtra("payType", "zhifubao");
                            intent.putExtra("errCode", "1");
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示支付方式选择弹窗
     */
    public void showPayTypeDialog(String price, String activity) {
        final String payCount = price;
        final String id = activity;
        final TennisBalancePayDialog dialog = new TennisBalancePayDialog(this, price, true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // dialog显示在底部
        dialogWindow.setWindowAnimations(R.style.popwin_anim_up_style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setSelectListener(new TennisBalancePayDialog.BalancePaySelectListener() {
            @Override
            public void onClick(String type) {
                // Stored in the field because createOrder reads payType later, inside its own
                // callback as well.
                payType = type;
                if (AppUtils.isNetworkAvailable(VideoActivity.this)) {
                    // Balance payment first compares the saved "amount" (default "0") with the
                    // price using BigDecimal, so decimal strings compare exactly. For example,
                    // "49.9" against "50.00" gives -1 and shows the low-balance toast, while "50"
                    // against "50.00" gives 0 and the order proceeds. Both strings must be numeric
                    // for BigDecimal to parse them.
                    if(payType!=null && payType.equals("0")){
                        String amount = prefs.getString("amount", "0");
                        BigDecimal bd1 = new BigDecimal(amount);
                        BigDecimal bd2 = new BigDecimal(payCount);
                        int compare = bd1.compareTo(bd2);
                        if(compare == -1){
                            AppUtils.showToast(VideoActivity.this, "余额不足，请立即充值");
                        }else {
                            // The order and share-info requests are sent together and do not wait
                            // for each other.
                            createOrder(id);
                            fetchShareInfo(id);
                        }
                    }else {
                        createOrder(id);
                        fetchShareInfo(id);
                    }
                } else {
                    Toast.makeText(VideoActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        isBought = intent.getBooleanExtra("isBuy", false);
        initData();
        super.onNewIntent(intent);
    }

    /**
     * Only the first back press is handled, not auto-repeats, and it uses the same
     * unfinished-video check as the player's back listener. super.onKeyDown still runs afterwards
     * whatever the branch did.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监控/拦截
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Before the details load or the player is built there is no position to check, so
            // back closes the activity at once.
            if (videoBean != null && player != null){
                int videoTimeMs = Integer.parseInt(videoBean.getVideoTime()) * 1000;
                int position = player.getCurrentPosition();
                if (position != 0 && position < videoTimeMs) { // 视频未播放完
                    player.pause();
                    exitDialog = new CancelConfirmDialog(context);
                    exitDialog.setMessage("确定要结束训练吗");

                    exitDialog.setLeftText("确定");
                    exitDialog.setRightText("继续");
                    exitDialog.setLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            exitDialog.dismiss();
                        }
                    });
                    exitDialog.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                            player.play();
                        }
                    });
                    exitDialog.show();

                } else {
                    finish();
                }
            }else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Pauses playback when the screen leaves the foreground, and pairs the analytics page end
        // with the start in onResume.
        super.onPause();
        if (player != null) {
            player.pause();
        }
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }
}
