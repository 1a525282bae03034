/*
 * Lists every video of a series fetched from the server and starts paid purchases of a single
 * video. onCreate reads the intent extras, builds the views and then loads the list; onNewIntent
 * reloads it with new extras. showPayDialog is the purchase entry point. It checks the login, lets
 * the user pick a payment type, stores it in payType, then fires createVideoOrder and
 * getShareLink. Both requests store order and share fields in the shared preferences, and Alipay
 * results come back through payHandler.
 */
package com.lorravia.uo.activity.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.NewLoginActivity;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.tenniscircle.TennisBalancePayDialog;
import com.lorravia.uo.adapter.VideoInfoAdapter2;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.VideoInfoBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部视频
 */
public class VideoAllActivity extends BaseActivity{

    /**
     * App-wide preferences taken from MyApplication: "id" holds the user id (missing or empty
     * means not logged in), "amount" holds the balance checked for balance payment, and the order
     * and share requests write their results here.
     */
    private SharedPreferences prefs;
    /**
     * Screen width in pixels from AppUtils, handed unchanged to each new list adapter.
     */
    private int itemWidth;
    /**
     * Copied from the intent extras "sumTime", "id" and "videoId". seriesId selects the list on
     * the server, sumTime is only formatted into the total-duration label, and videoId is
     * forwarded to VideoActivity on every item tap.
     */
    private String sumTime, seriesId, videoId;
    private ListView listView;
    private VideoInfoAdapter2 adapter;
    /**
     * Starts as an empty list and is replaced wholesale by each successful load; the click
     * listener indexes into whatever list is current.
     */
    private List<VideoInfoBean> videoList;
    private LinearLayout noNetworkLayout, noDataLayout;
    private TextView videoNumText, timeLongText;

    /**
     * Set by the dialog listener before createVideoOrder runs, and read again inside that
     * request's callback to choose the payment branch: "0", "1" or "2".
     */
    private String payType; //支付方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_videoall);
        prefs = MyApplication.getInstance().prefs;
        itemWidth = AppUtils.getDisplayWidth(this);

        videoList = new ArrayList<>();

        sumTime = getIntent().getStringExtra("sumTime");
        seriesId = getIntent().getStringExtra("id");
        videoId = getIntent().getStringExtra("videoId");

        // initView must run before initData, since initData and the getData callback touch the
        // layouts and text views found there.
        initView();

        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Each new intent reloads the list with its own extras, read under the keys onCreate reads.
        setIntent(intent);
        sumTime = intent.getStringExtra("sumTime");
        seriesId = intent.getStringExtra("id");
        videoId = intent.getStringExtra("videoId");
        initData();
        super.onNewIntent(intent);
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("全部视频");
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);

        videoNumText = (TextView) findViewById(R.id.video_num_tv);
        timeLongText = (TextView) findViewById(R.id.time_long_tv);
        listView = (ListView) findViewById(R.id.xListView);
        // The row position indexes videoList directly, because the adapter in getData is built
        // from that same list instance.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The guard skips taps while the list is still empty, for example before the first
                // load finishes.
                if (videoList != null && videoList.size() > 0) {
                    Intent intent = new Intent(VideoAllActivity.this, VideoActivity.class);
                    // Sends the tapped row's own id as "id", plus the activity-wide videoId
                    // received in the extras.
                    intent.putExtra("id", videoList.get(position).getId());
                    intent.putExtra("videoId", videoId);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // When offline, no request is made: the no-network layout is shown and any rows already
        // loaded stay in place.
        if (AppUtils.isNetworkAvailable(this)) {
            noNetworkLayout.setVisibility(View.GONE);
            getData();
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // A guest sends userId "0", taken as the default of the "id" preference, whereas the order
        // and share requests below default it to "".
        EasyHttp.post("mSeriesVideoList.do")
                .params("seriesId", seriesId)
                .params("userId", prefs.getString("id", "0"))
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body ends the callback silently, with no toast and no change to
                        // the views.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) {
                                    // fastjson parses the "data" field as an array. If it comes
                                    // back null or empty, the no-data layout stays hidden and the
                                    // old labels and adapter stay as they were.
                                    videoList = JSON.parseArray(jsonObject.optString("data"), VideoInfoBean.class);
                                    noDataLayout.setVisibility(View.GONE);
                                    if (videoList != null && videoList.size() > 0) {
                                        // The count label is the list size plus "个": five parsed
                                        // videos show "5个".
                                        videoNumText.setText(videoList.size() + "个");
                                        timeLongText.setText(AppUtils.formatDurationChinese(sumTime));
                                        // A fresh adapter is set on each successful load instead
                                        // of refreshing the old one, so it always wraps the newly
                                        // parsed list.
                                        adapter = new VideoInfoAdapter2(videoList, VideoAllActivity.this, VideoAllActivity.this, itemWidth);
                                        listView.setAdapter(adapter);
                                    }
                                } else {
                                    // Any status other than "0" shows the no-data layout and the
                                    // server's msg text.
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    AppUtils.showToast(VideoAllActivity.this, jsonObject.optString("msg"));
                                }
                            } else {
                                // Reached only when the body was not valid JSON; the parse
                                // exception was printed above.
                                AppUtils.showToast(VideoAllActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }
    

    /**
     * 统计用 pause
     */
    @Override
    public void onPause() {
        // Paired with onPageStart in onResume under the same page name, so each visible period is
        // reported as one page view.
        super.onPause();
        MobclickAgent.onPageEnd("VideoAllActivity");
    }

    /**
     * 统计用 resume
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VideoAllActivity");
    }

    /**
     * 购买视频
     */
    private void createVideoOrder(String videoId) {
        // Creates the order on the server for the given video, sending the payment type the user
        // chose in the dialog.
        EasyHttp.post("mCreateVideoOrder.do").params("id", videoId)
                .params("userId", prefs.getString("id", "")).params("payType", payType)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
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

                                // Recorded for every parseable response, before the status is
                                // checked, so it is also written when order creation fails.
                                prefs.edit().putString("fromActivity", "VideoAllActivity").commit();

                                if (jsonObject.optString("status").equals("0")) {
                                    if (payType.equals("1")) {  //微信支付
                                        JSONObject data = null;
                                        try {
                                            data = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // The Pay helper gets payHandler, through which
                                        // asynchronous payment results reach this activity. It is
                                        // created even when "data" is missing.
                                        pay = new Pay(VideoAllActivity.this, VideoAllActivity.this, payHandler);
                                        if (data != null) {
                                            // Only prepayid goes to weixin3. The trade number, fee
                                            // and main order number are first written to the
                                            // preferences, with "isweixin" set to true.
                                            String rawMsg = data.optString("prepayid");
                                            String out_trade_no = data.optString("out_trade_no");
                                            String total_fee = data.optString("total_fee");
                                            String orderMainNo = data.optString("orderMainNo");

                                            prefs.edit().putBoolean("isweixin", true)
                                                    .putString("out_trade_no", out_trade_no)
                                                    .putString("total_fee", total_fee)
                                                    .putString("orderMainNo", orderMainNo).commit();

                                            pay.weixin3(rawMsg);  //微信支付数据
                                        }
                                    } else if (payType.equals("2")) {    //支付宝支付
                                        JSONObject data = null;
                                        try {
                                            data = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Same as the WeChat branch, except that payInfo is handed
                                        // to zhifubao2 and "isweixin" is left untouched.
                                        pay = new Pay(VideoAllActivity.this, VideoAllActivity.this, payHandler);
                                        if (data != null) {
                                            String payInfo = data.optString("payInfo");
                                            String out_trade_no = data.optString("out_trade_no");
                                            String total_fee = data.optString("total_fee");
                                            String orderMainNo = data.optString("orderMainNo");

                                            prefs.edit().putString("out_trade_no", out_trade_no)
                                                    .putString("total_fee", total_fee)
                                                    .putString("orderMainNo", orderMainNo).commit();

                                            pay.zhifubao2(payInfo);
                                        }
                                    } else if (payType.equals("0")) {    //余额支付
                                        JSONObject data = null;
                                        try {
                                            data = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // With no "data" object, an empty order number is stored.
                                        String orderMainNo = data != null ? data.optString("orderMainNo") : "";

                                        prefs.edit().putString("orderMainNo", orderMainNo).commit();

                                        // Balance payment has no external step: the result screen
                                        // opens at once with errCode "0".
                                        Intent intent = new Intent(VideoAllActivity.this, WXPayEntryActivity.class);
                                        intent.putExtra("errCode", "0");
                                        startActivity(intent);
                                    }
                                } else if (jsonObject.optString("status").equals("1000")) {

                                } else {
                                    // For failed balance payments the checks run in order: status
                                    // "7" toasts and, not being "51", also opens the result screen
                                    // with errCode "1"; "51" only toasts; every other status opens
                                    // the result screen with errCode "1".
                                    if (payType.equals("0")) {
                                        if (jsonObject.optString("status").equals("7")) {
                                            Toast.makeText(VideoAllActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                        if (jsonObject.optString("status").equals("51")) {
                                            Toast.makeText(VideoAllActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent intent = new Intent(VideoAllActivity.this, WXPayEntryActivity.class);
                                            intent.putExtra("errCode", "1");
                                            startActivity(intent);
                                        }
                                    } else {
                                        // Failed WeChat or Alipay order creation only shows the
                                        // server message.
                                        Toast.makeText(VideoAllActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                AppUtils.showToast(VideoAllActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Replaced on each WeChat or Alipay order response. It stays null until the first one arrives.
     */
    private Pay pay;

    /**
     * Handles only message code 3, whose obj is a string map wrapped in PayResult; all other codes
     * are ignored.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResultStatus();
                    // Success shows a toast and opens the result screen with payType "zhifubao"
                    // and errCode "0".
                    if (TextUtils.equals(resultInfo, "9000")) {// resultStatus 为“9000”代表支付成功
                        Toast.makeText(VideoAllActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(VideoAllActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "0");
                        startActivity(intent);
                    } else {
                        // This status shows a toast and stays on this screen, leaving the result
                        // screen unopened.
                        if (TextUtils.equals(resultInfo, "8000")) {
                            Toast.makeText(VideoAllActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {// 其他值视为支付失败
                            Toast.makeText(VideoAllActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            // Opens the same result screen as success, but with errCode "1".
                            Intent intent = new Intent(VideoAllActivity.this, WXPayEntryActivity.class);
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
     * 弹出支付对话框
     */
    public void showPayDialog(final String money, final String videoId) {
        // A null or empty stored id sends the user to login, with "VideoAllActivity" in the
        // "activity" extra. No dialog is shown.
        String id = prefs.getString("id", null);
        if (TextUtils.isEmpty(id)) {
            Intent intent = new Intent(this, NewLoginActivity.class);
            intent.putExtra("activity", "VideoAllActivity");
            startActivity(intent);
        } else {
            // The dialog slides up from the bottom and cannot be dismissed by an outside tap, so
            // the user closes it through its own controls.
            TennisBalancePayDialog dialog = new TennisBalancePayDialog(this, money, true);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            dialog.setCanceledOnTouchOutside(false);
            window.setWindowAnimations(R.style.popwin_anim_up_style);
            dialog.show();
            dialog.setSelectListener(new TennisBalancePayDialog.BalancePaySelectListener() {
                @Override
                public void onClick(String type) {
                    // The choice is stored in the field first, because createVideoOrder's callback
                    // reads payType again when the response arrives.
                    payType = type;
                    if (AppUtils.isNetworkAvailable(VideoAllActivity.this)) {
                        if (payType != null && payType.equals("0")) {
                            // The balance is compared exactly with BigDecimal. With amount "10.5"
                            // and money "12", compareTo gives -1 and only the top-up toast
                            // appears. Equal values, such as "12" and "12", let the order proceed.
                            String amount = prefs.getString("amount", "0");
                            if (new BigDecimal(amount).compareTo(new BigDecimal(money)) == -1) {
                                AppUtils.showToast(VideoAllActivity.this, "余额不足，请立即充值");
                            } else {
                                createVideoOrder(videoId);
                                // The share-link request is sent alongside the order request and
                                // does not wait for the order result.
                                getShareLink(videoId);
                            }
                        } else {
                            createVideoOrder(videoId);
                            getShareLink(videoId);
                        }
                    } else {
                        // Offline, neither request is sent; the chosen payType is already stored.
                        Toast.makeText(VideoAllActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * 获取分享链接和分享标题
     *
     * @param videoId 视频id
     */
    private void getShareLink(String videoId) {
        // Fetches share data for the purchased video and keeps it in the preferences. There is no
        // progress dialog, unlike the list and order requests.
        EasyHttp.post("mGetVideoShareLink.do")
                .params("id", videoId)
                .params("userId", prefs.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Unlike the other two requests, this callback does not call
                        // super.onError, only shows the message.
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
                                        data = jsonObject.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (data != null) {
                                        // Each field falls back to an empty string when absent,
                                        // because optString is used.
                                        String orderType = data.optString("orderType");
                                        String dataId = data.optString("dataId");
                                        String shareLink = data.optString("shareLink");//分享链接
                                        String shareTitle = data.optString("shareTitle");//分享标题
                                        String shareContent = data.optString("shareContent");//分享描述

                                        // The five share fields are written in one commit, so they
                                        // are stored together.
                                        prefs.edit().putString("shareLink", shareLink)
                                                .putString("shareTitle", shareTitle)
                                                .putString("shareContent", shareContent)
                                                .putString("orderType", orderType)
                                                .putString("dataId", dataId)
                                                .commit();
                                    }
                                } else {
                                    // A non-zero status only shows the server message; share
                                    // values stored earlier stay in the preferences.
                                    Toast.makeText(VideoAllActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Reached only when the body was not valid JSON.
                                AppUtils.showToast(VideoAllActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }
}
