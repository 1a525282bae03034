/*
 * Confirms a sign-up for an invitation match, identified by the "aid" extra, and takes its
 * payment. onCreate looks up the views, attaches the agreement and pay listeners, then loads the
 * sign-up details. processData fills the title, the counts, the fee and two player rows, and sets
 * matchFee, which the pay button needs before it does anything. A zero fee submits with pay method
 * "0" at once; otherwise TennisPayDialog picks the method and submitPayment posts it. The reply
 * starts a WeChat or Alipay payment through Pay, which is given payHandler, or on the free path
 * opens WXPayEntryActivity directly with an errCode.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ContactBean;
import com.lorravia.uo.bean.LevelMatchInviteApplyBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.swiperefreshloadlistview.SwipeLayout;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.zhouyou.http.EasyHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//邀请赛报名确认页面
public class LevelMatchInviteApplyActivity extends BaseActivity {

    /**
     * The app-wide preferences. Its "id" entry is sent as the user id, and submitPayment writes
     * the order details back into it.
     */
    private SharedPreferences preferences;
    private Context context;

    /**
     * Message codes switched on in payHandler, the handler passed to every Pay instance this class
     * creates.
     */
    private final static int MSG_CHECK_RESULT = 2;
    private final static int MSG_PAY_RESULT = 3;

    private String applyId;
    private LevelMatchInviteApplyBean applyBean;
    private Pay payHelper;

    private TextView titleView;
    private LinearLayout applyNameList;
    private TextView applyNumView;
    private TextView agreementView;
    private TextView priceView;
    private TextView payButton;

    private String selectedOption;
    /**
     * Null until processData runs, so taps on the pay button do nothing before the details have
     * loaded.
     */
    private String matchFee;
    /**
     * Set to "0" on the free path or to the dialog's choice, always before submitPayment.
     * onSuccess reads it again to choose which branch to take.
     */
    private String payType;

    /**
     * A static list, replaced with an empty one in every onCreate, so it holds whatever the most
     * recently created instance put there.
     */
    public static List<ContactBean> contactList;
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_RESULT:
                    // Shows msg.obj converted to text after the label.
                    AppUtils.showToast(LevelMatchInviteApplyActivity.this, "检查结果为：" + msg.obj);
                    break;
                case MSG_PAY_RESULT:
                    // The cast assumes msg.obj is a Map of strings, which PayResult reads to get
                    // the status.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // Only "9000" and "8000" are told apart. "8000" only shows a toast and does
                    // not navigate. Any other status, null included, is treated as failure and
                    // opens WXPayEntryActivity with errCode "1".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.showToast(LevelMatchInviteApplyActivity.this, "支付成功");
                        Intent intent = new Intent(LevelMatchInviteApplyActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "0");
                        startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        AppUtils.showToast(LevelMatchInviteApplyActivity.this, "支付结果确认中");
                    } else {
                        AppUtils.showToast(LevelMatchInviteApplyActivity.this, "支付失败");
                        Intent intent = new Intent(LevelMatchInviteApplyActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "1");
                        startActivity(intent);
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 清除顶部白条
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_level_match_invite_apply);

        context = this;
        preferences = MyApplication.getInstance().prefs;
        applyId = getIntent().getStringExtra("aid");
        // Resets the shared static list for this instance.
        contactList = new ArrayList<>();

        // initView must run before setListeners, because the listeners attach to views it looks
        // up.
        initView();
        setListeners();
        initData();
    }

    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
        } else {
            AppUtils.showToast(this, "请检查网络连接");
        }
    }

    /**
     * Loads sign-up details for the "aid" extra. The local query map is built but never sent; the
     * request uses .params("aid", ...) instead.
     */
    private void getData() {
        Map query = new HashMap();
        query.put("aid", applyId);
        com.zhouyou.http.request.PostRequest request = EasyHttp.post("catf/client/queryInvite2.do")
                .params("aid", applyId);
        request.execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
            @Override
            public void onError(com.zhouyou.http.exception.ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // Same handling as the image query. An empty reply is ignored, unparseable JSON
                // gives "请求失败", and a non-"0" status shows "msg".
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            applyBean = JSON.parseObject(jsonObject.optString("data"), LevelMatchInviteApplyBean.class);
                            processData();
                        } else {
                            AppUtils.showToast(LevelMatchInviteApplyActivity.this, jsonObject.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(LevelMatchInviteApplyActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    private void setListeners() {
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement page lives under apiBaseUrl and opens in MyWebviewActivity through
                // the "html" extra.
                String url = AppUtils.apiBaseUrl + "toJinDiTennisChildMatchProtocol.do";
                Intent intent = new Intent(context, MyWebviewActivity.class);
                intent.putExtra("title", "协议详情");
                intent.putExtra("html", url);
                startActivity(intent);
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (matchFee == null || "".equals(matchFee)) { // 报名费为空时不继续
                    return;
                }
                // Compared as a double, so "0", "0.0" and "0.00" all count as free.
                if (Double.parseDouble(matchFee) == 0) { // 赛事免费，直接提交报名
                    payType = "0";
                    submitPayment();
                    return;
                }

                // The dialog receives the fee and three flags, is anchored to the bottom with a
                // slide-up animation, and cannot be dismissed by tapping outside it.
                TennisPayDialog payDialog = new TennisPayDialog(LevelMatchInviteApplyActivity.this, matchFee, "", true, false, false);
                Window dialogWindow = payDialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.popwin_anim_up_style);
                payDialog.show();
                payDialog.setCanceledOnTouchOutside(false);
                payDialog.setSelectListener(new TennisPayDialog.PaySelectListener() {
                    @Override
                    public void onClick(String payType) {
                        // The qualified name is needed because the listener's parameter shadows
                        // the field.
                        LevelMatchInviteApplyActivity.this.payType = payType;
                        submitPayment();
                    }
                });
            }
        });
    }

    private void submitPayment() {
        // Called before the request goes out, on every submission, whether free or paid.
        AppUtils.debounceClick(payButton);

        // Sends the platform header "0", the chosen pay method, the aid, and the user id from the
        // "id" preference, or an empty string if it is missing.
        com.zhouyou.http.request.PostRequest request = EasyHttp.post("catf/client/invitePayment.do")
                .headers("platform", "0")
                .params("pay_method", payType)
                .params("aid", applyId)
                .params("weuserId", preferences.getString("id", ""));
        // This callback shows a "请求中..." dialog during the request. onError calls super first,
        // then shows the exception message.
        request.execute(new com.zhouyou.http.callback.ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
            @Override
            public void onError(com.zhouyou.http.exception.ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (obj != null) {
                        // Written for every parseable reply, success or not, before the status is
                        // checked.
                        preferences.edit().putString("fromActivity", "LevelMatchApplyActivity").commit();
                        if (obj.optString("status").equals("0")) {
                            JSONObject data = null;
                            try {
                                // getJSONObject throws when "data" is missing or is not an object.
                                // data then stays null, and nothing further happens, not even a
                                // toast.
                                data = obj.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (data != null) {

                                // For WeChat, isweixin is set to true and the trade number and fee
                                // are stored before weixin3 is called with the prepay id.
                                if (payType.equals("1")) { // 微信支付
                                    payHelper = new Pay(context, LevelMatchInviteApplyActivity.this, payHandler);
                                    String prepayId = data.optString("prepayid");
                                    String outTradeNo = data.optString("out_trade_no");
                                    String totalAmount = data.optString("total_fee");
                                    preferences.edit().putBoolean("isweixin", true)
                                            .putString("out_trade_no", outTradeNo).putString("total_fee", totalAmount).commit();
                                    payHelper.weixin3(prepayId);
                                } else if (payType.equals("2")) { // 支付宝支付
                                    payHelper = new Pay(context, LevelMatchInviteApplyActivity.this, payHandler);
                                    String prepayId = data.optString("payInfo");
                                    String outTradeNo = data.optString("out_trade_no");
                                    String totalAmount = data.optString("total_fee");
                                    preferences.edit().putString("out_trade_no", outTradeNo).putString("total_fee", totalAmount).commit();
                                    payHelper.zhifubao2(prepayId);
                                } else if (payType.equals("0")) {
                                    Intent intent = new Intent(context, WXPayEntryActivity.class);
                                    intent.putExtra("errCode", "0");
                                    startActivity(intent);
                                }
                            }
                        } else {
                            AppUtils.showToast(context, obj.optString("msg"));
                            // Only the free path navigates on a failed status; paid methods just
                            // show the toast.
                            if (payType.equals("0")) {
                                Intent intent = new Intent(context, WXPayEntryActivity.class);
                                intent.putExtra("errCode", "1");
                                startActivity(intent);
                            }
                        }
                    } else {
                        AppUtils.showToast(LevelMatchInviteApplyActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    private void initView() {
        TextView nameTextView = (TextView) findViewById(R.id.title);
        nameTextView.setText("赛事报名");

        titleView = (TextView) findViewById(R.id.apply_tv_title);
        applyNameList = (LinearLayout) findViewById(R.id.apply_name_list);
        applyNumView = (TextView) findViewById(R.id.apply_tv_apply_num);
        agreementView = (TextView) findViewById(R.id.event_agreement);
        priceView = (TextView) findViewById(R.id.event_price);
        payButton = (TextView) findViewById(R.id.event_zhifu);
    }

    private void processData() {
        // 赛事名称
        titleView.setText(applyBean.getMatch_title());
        // 拼接已报名数量
        String totalNum = applyBean.getMatch_num();
        String applyNum = applyBean.getApply_num();
        // For example, apply_num "3" and match_num "16" show "已报名：3/16".
        applyNumView.setText("已报名：" + applyNum + "/" + totalNum);
        // 拼接赛事费用
        priceView.setText(applyBean.getMatch_fee());
        // Stored as the raw string, which the pay button later checks for emptiness and parses as
        // a double.
        matchFee = applyBean.getMatch_fee();
        // 拼接报名选手列表
        applyNameList.removeAllViews();
        // 第一个成员
        View applyNameView1 = View.inflate(context, R.layout.item_level_apply_list, null);
        TextView firstNameView = (TextView) applyNameView1.findViewById(R.id.item_tv_name);
        TextView firstGenderView = (TextView) applyNameView1.findViewById(R.id.item_tv_gender);
        TextView firstLevelView = (TextView) applyNameView1.findViewById(R.id.item_tv_level);
        TextView firstPhoneView = (TextView) applyNameView1.findViewById(R.id.item_tv_phone);
        SwipeLayout firstSwipe = (SwipeLayout) applyNameView1.findViewById(R.id.swipe);
        // Swiping is disabled so the confirmation rows cannot be swiped open.
        firstSwipe.setSwipeEnabled(false);
        // The first row uses the unsuffixed player getters. The level is prefixed with "Lv", so
        // level 3 shows "Lv3".
        firstNameView.setText(applyBean.getPlayer_name());
        firstGenderView.setText(applyBean.getPlayer_sex());
        firstLevelView.setText("Lv" + applyBean.getPlayer_level());
        firstPhoneView.setText(applyBean.getPlayer_mobile());
        applyNameList.addView(applyNameView1);
        // 第二个成员
        View applyNameView2 = View.inflate(context, R.layout.item_level_apply_list, null);
        TextView secondNameView = (TextView) applyNameView2.findViewById(R.id.item_tv_name);
        TextView secondGenderView = (TextView) applyNameView2.findViewById(R.id.item_tv_gender);
        TextView secondLevelView = (TextView) applyNameView2.findViewById(R.id.item_tv_level);
        TextView secondPhoneView = (TextView) applyNameView2.findViewById(R.id.item_tv_phone);
        SwipeLayout secondSwipe = (SwipeLayout) applyNameView2.findViewById(R.id.swipe);
        secondSwipe.setSwipeEnabled(false);
        // The second row uses the "1"-suffixed getters. Both rows are always added, whatever the
        // bean contains.
        secondNameView.setText(applyBean.getPlayer_name1());
        secondGenderView.setText(applyBean.getPlayer_sex1());
        secondLevelView.setText("Lv" + applyBean.getPlayer_level1());
        secondPhoneView.setText(applyBean.getPlayer_mobile1());
        applyNameList.addView(applyNameView2);
    }

    /**
     * 关闭
     */
    public void back(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
