/*
 * Shows the account balance screen: it loads the balance, tip texts and recharge offers from the
 * server, and lets the user pick a pay type and submit a recharge with either a typed amount or a
 * chosen offer. onResume calls initData, which posts toRechargeJson.do; the reply fills fields and
 * sends message 1 to handler, which redraws the views through updateBalanceView. The pay button
 * checks the input, then calls submitRecharge. For pay type "1" or "2", submitRecharge caches
 * out_trade_no and total_fee in the shared prefs and passes the server's data to Pay, which is
 * given the same handler for message 3. On result "9000", notifyPayResult posts the cached order
 * and message 2 reloads everything.
 */
package com.lorravia.uo.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MainActivity;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.adapter.BalanceTypeAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.BalanceType;
import com.lorravia.uo.dialog.BalanceExtractDialog;
import com.lorravia.uo.dialog.BalanceTypeDialog;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the page state in fields shared by the network callbacks, the click listeners and the
 * handler, so each of them reads the values the others last wrote.
 */
public class BalanceActivity extends BaseActivity {
    private final static String TAG = "BalanceActivity";
    private TextView extractView, detailView;
    private GridView balanceGrid;
    private SharedPreferences prefs;
    /**
     * Pay type sent as pay_type: "1", "2" or "3" are set by the three method layouts, and initView
     * starts it at "1"; submitRecharge branches on "0", "1" and "2".
     */
    private String payType;
    /**
     * Id of the chosen offer, sent as recharId; it is null until the offer dialog first returns
     * and "" after the offer is cleared.
     */
    private String rechargeId;
    /**
     * Trimmed text of priceEdit, read when the pay button is clicked; picking or clearing an offer
     * resets it to "".
     */
    private String rechargeMoney;
    private int screenWidth;
    private List<BalanceType> balanceTypes;
    private BalanceTypeAdapter balanceTypeAdapter;
    /**
     * Index of the chosen offer in balanceTypes, or -1 for none; it is handed back to
     * BalanceTypeDialog so the dialog can open on the current choice.
     */
    private int selectedTypeIndex = -1;
    private TextView payButton, balanceTypeView;
    private EditText priceEdit;
    private RelativeLayout weixinLayout, zhifubaoLayout, yueLayout, yinlianLayout, headerLayout;
    private ImageView weixinSelect, zhifubaoSelect, yueSelect, yinlianSelect;
    private Pay payHelper;
    /**
     * Filled from the extractBalances.do reply and passed straight into BalanceExtractDialog.
     */
    private String balances, bankName, bankNum, realName;

    /**
     * Balance text taken from the userAmount key of the toRechargeJson.do reply.
     */
    private String balanceAmount;
    private TextView balanceNumView;
    private String successText;
    private TextView balanceTipView;
    private String errorText;
    private TextView balanceErrorView;
    private String phone;
    private TextView errorTelView;
    private TextView titleView;
    private TextView balanceNumTipView;
    private TextView priceTipView;
    private TextView payTipView;
    private PopupWindow popupWindow;
    private String tipText;

    /**
     * Handler built without a Looper argument, so it binds to the thread that constructs the
     * activity. Message 1 redraws the balance views, message 2 reloads the data, and message 3
     * carries a pay result map whose obj comes from Pay.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    updateBalanceView();
                    break;
                case 2:
                    initData();
                    break;
                case 3:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    String resultStatus = resultInfo;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(BalanceActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        //工具类 传递参数 ———— 告诉服务端 告诉自己成功了。
                        notifyPayResult();
                        //重新加载余额数据

                        handler.sendEmptyMessage(2);

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(BalanceActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就判断为支付失败
                            Toast.makeText(BalanceActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Tells the server about a finished payment, using the order number and fee that
     * submitRecharge cached in prefs; if nothing was cached, both are sent as "".
     */
    private void notifyPayResult() {
        //读取上次支付缓存的订单号
        Map<String, String> params = new HashMap<>();
        params.put("out_trade_no", prefs.getString("out_trade_no", ""));
        params.put("total_fee", prefs.getString("total_fee", ""));
        PostRequest request = EasyHttp.post("apliyPayCallBackLocal.do")
                .params("out_trade_no", prefs.getString("out_trade_no", ""))
                .params("total_fee", prefs.getString("total_fee", ""));

        request.execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        String status = json.optString("status");
                        // Status "0" or "1000" is accepted without any message; any other status
                        // shows the server's msg text.
                        if (status.equals("0") || status.equals("1000")) {

                        } else {
                            Toast.makeText(BalanceActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(BalanceActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Posts the user id and, on status "0", builds BalanceExtractDialog from the returned data.
     * The dialog also gets the handler, so it can post messages back to this screen.
     */
    private void loadExtractInfo() {
        PostRequest request = EasyHttp.post("extractBalances.do")
                .params("userId", prefs.getString("id", ""));

        request.execute(new SimpleCallBack<String>() {

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // A reply that is not valid JSON leaves json null and falls through to the
                    // "请求失败" toast below; an empty reply shows nothing.
                    JSONObject json = null;
                    try {
                        json = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (json != null) {
                        String status = json.optString("status");
                        if (status.equals("0")) {
                            JSONObject jsonData = null;
                            try {
                                jsonData = json.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonData != null) {
                                balances = jsonData.optString("balances");
                                bankName = jsonData.optString("bankName");
                                bankNum = jsonData.optString("bankNum");
                                realName = jsonData.optString("realName");
                                BalanceExtractDialog balanceExtractDialog = new BalanceExtractDialog(BalanceActivity.this, handler,
                                        balances, bankName, bankNum, realName);
                                balanceExtractDialog.show();
                            }
                        } else {
                            AppUtils.showToast(BalanceActivity.this, json.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(BalanceActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Sends the current pay type, the typed amount (which may be "" when an offer is chosen) and
     * the offer id. ProgressDialogCallBack shows the "请求中..." dialog for the length of the
     * request.
     */
    private void submitRecharge() {
        PostRequest post = EasyHttp.post("rechargeAccount.do")
                .params("userId", prefs.getString("id", ""))
                .params("pay_type", payType)
                .params("money", rechargeMoney)
                .params("recharId", !TextUtils.isEmpty(rechargeId) ? rechargeId : "");

        post.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (json != null) {
                        // These two flags are written for any parseable reply, before the status
                        // is checked, so they are set even when the recharge fails.
                        prefs.edit().putString("fromActivity", "TravelApplyActivity")
                                .putBoolean("isUpdatePersonalInfo", true).commit();

                        String status = json.optString("status");
                        if (status.equals("0")) {
                            // For pay type "1", the prepayid from data goes to Pay.weixin3. The
                            // order number, the fee and the isweixin/isBalanceActivity flags are
                            // committed to prefs first, so they are stored before the payment step
                            // starts.
                            if (payType.equals("1")) {
                                JSONObject data = null;
                                try {
                                    data = json.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Pay is built with this activity and the handler before the data
                                // check; if data is missing, nothing else happens.
                                payHelper = new Pay(BalanceActivity.this, BalanceActivity.this, handler);
                                if (data != null) {
                                    String prepayid = data.optString("prepayid");
                                    String out_trade_no = data.optString("out_trade_no");
                                    String total_fee = data.optString("total_fee");
                                    //记录
                                    prefs.edit().putBoolean("isweixin", false).putBoolean("isBalanceActivity", true).putString("out_trade_no", out_trade_no)
                                            .putString("total_fee", total_fee).commit();
                                    //微信支付
                                    payHelper.weixin3(prepayid);
                                }
                            } else if (payType.equals("2")) {
                                JSONObject data = null;
                                try {
                                    data = json.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                payHelper = new Pay(BalanceActivity.this, BalanceActivity.this, handler);
                                if (data != null) {
                                    String payInfo = data.optString("payInfo");
                                    String out_trade_no = data.optString("out_trade_no");
                                    String total_fee = data.optString("total_fee");
                                    //记录
                                    prefs.edit().putString("out_trade_no", out_trade_no).putString("total_fee", total_fee).commit();
                                    payHelper.zhifubao2(payInfo);
                                }
                            } else if (payType.equals("0")) {
                                // For pay type "0", a success opens MainActivity with errCode "0",
                                // while any other status below opens it with errCode "1".
                                Intent intentCancel = new Intent(BalanceActivity.this, MainActivity.class);
                                intentCancel.putExtra("errCode", "0");
                                startActivity(intentCancel);
                            }
                        } else if (status.equals("1000")) {

                        } else if (status.equals("7")) {
                            // Status "7" shows the server's msg and also closes the loading dialog
                            // held by AppUtils.
                            Toast.makeText(BalanceActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            AppUtils.dismissLoadingDialog();
                        } else {
                            Toast.makeText(BalanceActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            if (payType.equals("0")) {
                                Intent intentCancel = new Intent(BalanceActivity.this, MainActivity.class);
                                intentCancel.putExtra("errCode", "1");
                                startActivity(intentCancel);
                            }
                        }
                    } else {
                        AppUtils.showToast(BalanceActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Runs on handler message 1. The tip and error texts are overwritten only when the new value
     * is non-empty, so an empty field keeps the text shown before; the phone view is hidden when
     * there is no number.
     */
    private void updateBalanceView() {
        // 账户余额
        balanceNumView.setText(balanceAmount + "");

        if (!TextUtils.isEmpty(successText)) {
            balanceTipView.setText(successText);
        }

        if (!TextUtils.isEmpty(errorText)) {
            balanceErrorView.setText(errorText);
        }

        if (!TextUtils.isEmpty(phone)) {
            errorTelView.setText(phone);
            errorTelView.setVisibility(View.VISIBLE);
        } else {
            errorTelView.setVisibility(View.GONE);
        }

        // 充值优惠
        if (balanceTypes != null && balanceTypes.size() > 0) {
            balanceTypeView.setText("选择优惠");
            balanceTypeView.setTextColor(getResources().getColor(R.color.text_6BBEF8));
            Drawable rightIcon = getResources().getDrawable(R.drawable.arrow_right_blue);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are
            // set to the icon's minimum size first.
            rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
            balanceTypeView.setCompoundDrawables(null, null, rightIcon, null);
            balanceTypeView.setCompoundDrawablePadding(10);
        } else {
            balanceTypeView.setText("暂无优惠");
            balanceTypeView.setTextColor(getResources().getColor(R.color.text_8e));
            balanceTypeView.setCompoundDrawables(null, null, null, null);
        }

    }

    private void bindListeners() {
        extractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // debounceClick is called on each tap before the work starts; here it guards the
                // extract request, and below it guards opening the record screen.
                AppUtils.debounceClick(extractView);
                loadExtractInfo();
            }
        });

        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.debounceClick(detailView);
                Intent intent = new Intent(BalanceActivity.this, BalanceRecordActivity.class);
                startActivity(intent);
            }
        });

        balanceTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded, non-empty offer list, tapping the row does nothing.
                if (balanceTypes != null && balanceTypes.size() > 0) {
                    BalanceTypeDialog balanceTypeDialog = new BalanceTypeDialog(BalanceActivity.this, balanceTypes, selectedTypeIndex, new BalanceTypeDialog.TypeSelectListener() {
                        @Override
                        public void onTypeSelected(String rechargeId, int typeIndex) {
                            // rechargeId:选择优惠后点击支付,将优惠活动ID传服务器
                            if (typeIndex == -1) {
                                selectedTypeIndex = -1;
                                BalanceActivity.this.rechargeId = "";
                                balanceTypeView.setText("选择优惠");
                            } else {
                                selectedTypeIndex = typeIndex;
                                BalanceActivity.this.rechargeId = rechargeId;
                                balanceTypeView.setText("充" + balanceTypes.get(typeIndex).getRecharge_money() + "即送" + balanceTypes.get(typeIndex).getGet_money());
                            }
                            //点击后清空输入框
                            rechargeMoney = "";
                            // Offer and typed amount are kept apart: choosing an offer empties the
                            // amount box, and a successful reload in getData empties it too.
                            priceEdit.setText("");

                        }
                    });
                    balanceTypeDialog.show();
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay type "3" is stopped here with a toast and never reaches submitRecharge.
                if (payType != null && payType.equals("3")) {//银联暂不支持
                    Toast.makeText(BalanceActivity.this, "暂不支持，要等等哦，亲", Toast.LENGTH_SHORT).show();
                } else {
                    //获取输入框的数额
                    rechargeMoney = priceEdit.getText().toString().trim();
                    // At least one of an amount or an offer id is required. With only an offer,
                    // submitRecharge is called with money "".
                    if (((rechargeMoney == null || "".equals(rechargeMoney))) && (rechargeId == null || "".equals(rechargeId))) {
                        Toast.makeText(BalanceActivity.this, "请输入充值金额或选择充值类型", Toast.LENGTH_SHORT).show();
                    } else {
                        if ((rechargeMoney == null || "".equals(rechargeMoney))) {
                            submitRecharge();
                        } else {
                            // A typed amount must be above 0 and at most 100000. For example,
                            // "150.5" is submitted, "0" gets the "大于0" toast, "100000" passes and
                            // "100000.01" is rejected.
                            double num = Double.valueOf(rechargeMoney);
                            if (num > 0) {
                                if (num > 100000) {
                                    Toast.makeText(BalanceActivity.this, "输入的金额不能大于100000", Toast.LENGTH_SHORT).show();
                                } else {
                                    submitRecharge();
                                }
                            } else {
                                Toast.makeText(BalanceActivity.this, "请输入大于0的金额", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each method layout sets payType and marks only its own indicator as selected,
                // clearing the other two.
                payType = "1";
                weixinSelect.setSelected(true);
                zhifubaoSelect.setSelected(false);
                yinlianSelect.setSelected(false);
            }
        });
        zhifubaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = "2";
                weixinSelect.setSelected(false);
                zhifubaoSelect.setSelected(true);
                yinlianSelect.setSelected(false);
            }
        });
        yinlianLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payType = "3";
                weixinSelect.setSelected(false);
                zhifubaoSelect.setSelected(false);
                yinlianSelect.setSelected(true);
            }
        });

        errorTelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = errorTelView.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + s));
                    startActivity(phoneIntent);
                }
            }
        });
    }

    /**
     * Loads the balance, tip texts, support phone and recharge offers for the stored user id,
     * showing a progress dialog while the request runs.
     */
    private void getData() {

        PostRequest post = EasyHttp.post("toRechargeJson.do")
                .params("userId", prefs.getString("id", ""));
        post.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (json != null) {
                        String status = json.optString("status");
                        if (status.equals("0")) {
                            JSONObject jsonData = null;
                            try {
                                jsonData = json.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //重新加载时清空金额编辑框内容
                            priceEdit.setText("");
                            //解析Json
                            if (jsonData != null) {
                                balanceAmount = jsonData.optString("userAmount");
                                successText = jsonData.optString("success");
                                errorText = jsonData.optString("error");
                                phone = jsonData.optString("phone");

                                String rechargeEvents = jsonData.optString("rechargeEvents");
                                // rechargeEvents arrives as a JSON array string and fastjson maps
                                // it to BalanceType objects; updateBalanceView treats a null or
                                // empty list as no offers.
                                balanceTypes = JSON.parseArray(rechargeEvents, BalanceType.class);

                                // The fields are filled first, and the redraw then runs through
                                // handler message 1.
                                handler.sendEmptyMessage(1);//通知Handler更新
                            }
                        } else {
                            AppUtils.showToast(BalanceActivity.this, json.optString("msg"));
                        }
                    } else {
                        AppUtils.showToast(BalanceActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Skips the request and shows a toast when AppUtils reports no network; also called from
     * handler message 2 and from onResume.
     */
    private void initData() {
        if (AppUtils.isNetworkAvailable(this)) {
            getData();
        } else {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        }

    }

    private void initView() {
        //自定义头部
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("账户余额");


        errorTelView = (TextView) findViewById(R.id.balance_error_tel_tv);
        balanceTipView = (TextView) findViewById(R.id.balance_tip_tv);
        balanceErrorView = (TextView) findViewById(R.id.balance_error_tv);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);

        payButton = (TextView) findViewById(R.id.pay_but);//充值
        balanceTypeView = (TextView) findViewById(R.id.balance_type);
        priceEdit = (EditText) findViewById(R.id.balance_price);//充值金额为EditText

        // Rewrites the amount as the user types. The text is cut to two decimals ("12.345" becomes
        // "12.34"), a lone "." becomes "0.", and a leading zero followed by a digit is cut to "0"
        // ("07" becomes "0"). Each setText runs this watcher again, but the rewritten text already
        // passes all three rules, so the loop ends there.
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the characters after the dot; "12.345" has 6-1-2 = 3, which is more
                    // than 2, so it is cut at index 2+3 = 5.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        priceEdit.setText(s);
                        priceEdit.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed string, so this matches exactly ".", and the
                // cursor is placed after "0.".
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    priceEdit.setText(s);
                    priceEdit.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A "0" followed by "." is kept, so "0.5" passes; any other second character
                    // truncates the text to "0".
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceEdit.setText(s.subSequence(0, 1));
                        priceEdit.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        balanceNumView = (TextView) findViewById(R.id.balance_num);
        balanceNumTipView = (TextView) findViewById(R.id.balance_num_tip);

        //充值方式
        weixinLayout = (RelativeLayout) findViewById(R.id.weixin_layout);
        weixinSelect = (ImageView) findViewById(R.id.event_weixin_select);

        zhifubaoLayout = (RelativeLayout) findViewById(R.id.zhifubao_layout);
        zhifubaoSelect = (ImageView) findViewById(R.id.event_zhifubao_select);


        yueLayout = (RelativeLayout) findViewById(R.id.yue_layout);
        yueSelect = (ImageView) findViewById(R.id.event_yue_select);

        yinlianLayout = (RelativeLayout) findViewById(R.id.yinlian_layout);
        yinlianSelect = (ImageView) findViewById(R.id.event_yinlian_select);

        // The first pay method is preselected here, so payType is never null when the pay button
        // is first tapped.
        payType = "1";
        weixinSelect.setSelected(true);
        zhifubaoSelect.setSelected(false);
        yinlianSelect.setSelected(false);


        //添加右上角
        extractView = (TextView) findViewById(R.id.header_rigth_extract);
        detailView = (TextView) findViewById(R.id.header_rigth_detail);

        priceTipView = (TextView) findViewById(R.id.balance_price_tip);
        payTipView = (TextView) findViewById(R.id.balance_pay_tip);
        //黑体
        priceTipView.getPaint().setFakeBoldText(true);
        payTipView.getPaint().setFakeBoldText(true);

        //如果是夜间模式则更改字体颜色
        if (AppUtils.isNightMode(this)) {
            titleView.setTextColor(getResources().getColor(R.color.color_333));
            extractView.setTextColor(getResources().getColor(R.color.color_333));
            detailView.setTextColor(getResources().getColor(R.color.color_333));
            balanceNumTipView.setTextColor(getResources().getColor(R.color.color_333));
            balanceNumView.setTextColor(getResources().getColor(R.color.color_333));
        }
    }

    /**
     * Closes this screen; it takes a View so it fits the signature of a click handler.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and prefs must be assigned before
        // any request reads the user id; bindListeners runs after initView because the listeners
        // use the looked-up views.
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        AppUtils.setLightStatusBar(this, false);
        setContentView(R.layout.activity_balance);

        prefs = MyApplication.getInstance().prefs;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        // Registers this activity in the list that MyApplication keeps.
        MyApplication.getInstance().addActivity(this);        // 添加Activity到堆栈

        initView();
        //监听器
        bindListeners();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent.onPause is paired with the onResume call below for each visit to the
        // screen.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is reloaded each time the screen returns to the front, such as after a payment
        // screen or the record screen, so the shown balance is refreshed.
        initData();
        MobclickAgent.onResume(this);

    }


}
