/*
 * Membership purchase screen for one venue: it fetches the venue's card offers, shows member-card
 * (cardType 1) or qualification-card (cardType 2) tiers, and sends the chosen tier to the server
 * for payment. onCreate reads the venue id and starting tab, initView wires the tabs and tier
 * list, and loadVipDetail caches the response in vipBuyBean before processData renders it. Tapping
 * a tier row sets vipClassId and amount; the adapter's button opens the pay-type dialog, which
 * sets payType and calls OrderPay. OrderPay stores order details in the "Diretor"
 * SharedPreferences and then starts WeChat or Alipay through Pay, or opens WXPayEntryActivity
 * directly for balance payments. Alipay outcomes return through payHandler.
 */
package com.lorravia.uo.activity.member;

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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.tenniscircle.TennisBalancePayDialog;
import com.lorravia.uo.adapter.VipTypeAdapter;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.VipBuyBean;
import com.lorravia.uo.bean.VipClassBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.view.ListViewForScrollView;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通会员
 */
public class VipBuyActivity extends BaseActivity {

    private static final String TAG = "VipBuyActivity";
    /**
     * Rebuilt for each successful WeChat or Alipay order, and given payHandler so results can come
     * back to this screen.
     */
    private Pay pay;
    private ListViewForScrollView clubListView;
    private TextView tipText;
    private VipBuyBean vipBuyBean;
    /**
     * 1 selects the member-card tab and 2 the qualification-card tab; it is also sent to the
     * server as the cardType parameter.
     */
    private int cardType;// 卡类型
    private VipTypeAdapter cardTypeAdapter;
    /**
     * Id of the selected tier: processData sets it to the first tier and row clicks change it;
     * OrderPay sends it as vipClassId.
     */
    private String vipClassId;
    /**
     * Replaced by processData with the current tab's class list from vipBuyBean; one header view
     * is drawn per entry.
     */
    private List<VipClassBean> classList;
    /**
     * Replaced by processData with the current tab's tiers; the same list backs the adapter, so a
     * click position indexes it directly.
     */
    private List<VipBuyBean.VipLevelBean> levelList;
    /**
     * Set from the dialog's payWay and compared against "0", "1" and "2" in OrderPay.
     */
    private String payType; // 支付方式 0,余额 1,微信 2,支付宝
    private LinearLayout cardTypeLayout;
    private String storeId;
    /**
     * Decimal text taken from the selected tier; it is shown in the pay dialog and parsed with
     * BigDecimal for the balance check.
     */
    private String amount;// 需要付的钱
    /**
     * Holds the user id and balance ("id", "amount") read here, and the order fields written after
     * an order request.
     */
    private SharedPreferences prefs;

    private LinearLayout vipCardLayout;// 会员卡
    private TextView vipCardText;
    private View vipCardLine;
    private LinearLayout quaCardLayout;// 资格卡
    private TextView quaCardText;
    private View quaCardLine;

    private TextView ruleText; // 规则文字
    /**
     * Intent extra that OrderPay copies into prefs under "fromActivity"; when it is empty,
     * "VipBuyActivity" is stored instead.
     */
    private String fromActivity;
    private LinearLayout noDataLayout;

    /**
     * Posts the order using the current payType, storeId, vipClassId and cardType, so a tier and a
     * pay type must be chosen first; the reply decides which payment path runs.
     */
    private void OrderPay() {
        PostRequest mPostRequest = EasyHttp.post("openOrActivateVip.do");
        mPostRequest.params("userId", prefs.getString("id", ""));
        mPostRequest.params("payType", payType);
        mPostRequest.params("pgId", storeId);
        mPostRequest.params("vipId", "0");
        mPostRequest.params("vipClassId", vipClassId);
        mPostRequest.params("type", "1");
        mPostRequest.params("cardType", "" + cardType);
        // The progress dialog stays up while the request runs, and errors are shown as a toast of
        // the exception message.
        mPostRequest.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String t) {
                // An empty body ends the call with no message to the user.
                if (TextUtils.isEmpty(t)) {
                    return;
                }
                JSONObject json = null;
                // A parse failure leaves json null, which is then reported with the generic
                // failure toast.
                try {
                    json = new JSONObject(t);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null == json) {
                    AppUtils.showToast(VipBuyActivity.this, "请求失败");
                    return;
                }

                // Written for every response that parses, whatever its status, before any payment
                // path is chosen.
                if (TextUtils.isEmpty(fromActivity)) {
                    prefs.edit().putString("fromActivity", "VipBuyActivity").commit();
                } else {
                    prefs.edit().putString("fromActivity", fromActivity).commit();
                }
                // Status "0" means the order was created; the data object then carries what the
                // chosen pay channel needs.
                if (json.optString("status").equals("0")) {
                    if (payType.equals("1")) {// 微信支付
                        JSONObject data = null;
                        try {
                            data = json.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Pay is built before the data check, so when "data" is missing no payment
                        // is started and nothing is shown.
                        pay = new Pay(VipBuyActivity.this, VipBuyActivity.this, payHandler);
                        if (null != data) {
                            String prepayId = data.optString("prepayid");
                            String out_trade_no = data.optString("out_trade_no");
                            String total_fee = data.optString("total_fee");
                            String orderMainNo = data.optString("orderMainNo");
                            // Only the WeChat path sets "isweixin"; trade number, fee and order
                            // number are saved before the SDK call so they are available
                            // afterwards.
                            prefs.edit().putBoolean("isweixin", true).putString("out_trade_no", out_trade_no).putString("total_fee", total_fee).putString("orderMainNo", orderMainNo).commit();
                            // 调用微信支付
                            pay.weixin3(prepayId);
                        }

                    } else if (payType.equals("2")) {// 支付宝支付
                        JSONObject data = null;
                        try {
                            data = json.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        pay = new Pay(VipBuyActivity.this, VipBuyActivity.this, payHandler);
                        if (null != data) {
                            String payInfo = data.optString("payInfo");
                            String out_trade_no = data.optString("out_trade_no");
                            String total_fee = data.optString("total_fee");
                            String orderMainNo = data.optString("orderMainNo");
                            // Same order fields as WeChat except "isweixin", which this path
                            // leaves unchanged.
                            prefs.edit().putString("out_trade_no", out_trade_no).putString("total_fee", total_fee).putString("orderMainNo", orderMainNo).commit();
                            // 调用支付宝支付
                            pay.zhifubao2(payInfo);
                        }

                    }
                    else if (payType.equals("0")) {// 余额购买
                        JSONObject data = null;
                        try {
                            data = json.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The order number is the only field kept for balance payments, since no
                        // outside payment step follows.
                        String orderMainNo = data.optString("orderMainNo");
                        prefs.edit().putString("orderMainNo", orderMainNo).commit();
                        // With balance payment the server has already charged the account, so the
                        // result screen opens straight away with errCode "0" for success.
                        Intent intent = new Intent(VipBuyActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("errCode", "0");
                        startActivity(intent);

                    }
                }
                else if (!json.optString("status").equals("1000")) {
                    if (payType.equals("0")){
                        if(json.optString("status").equals("7")){
                            Toast.makeText(VipBuyActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                        // For balance payments, status "51" only shows the server message; other
                        // statuses open the result screen with errCode "1" for failure.
                        if(json.optString("status").equals("51")){
                            Toast.makeText(VipBuyActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        }else {
                            Intent intent = new Intent(VipBuyActivity.this, WXPayEntryActivity.class);
                            intent.putExtra("errCode", "1");
                            startActivity(intent);
                        }

                    }else {
                        // For WeChat and Alipay, a failed order only shows the server's message
                        // and stays on this screen.
                        Toast.makeText(VipBuyActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_vip_buy);

        // Same preference file that OrderPay reads the user id from and writes order details to.
        prefs = getSharedPreferences("Diretor", Context.MODE_PRIVATE);
        // getExtras() must not be null here, so the launching intent has to carry at least the
        // venue "id" extra.
        storeId = getIntent().getExtras().getString("id");
        // With no "cardType" extra, the member-card tab (1) is shown first.
        cardType = getIntent().getIntExtra("cardType", 1);
        fromActivity = getIntent().getExtras().getString("fromActivity");

        // Starting with empty lists keeps levelList non-null for the row click listener before any
        // data loads.
        classList = new ArrayList<VipClassBean>();
        levelList = new ArrayList<VipBuyBean.VipLevelBean>();

        initView();
        loadVipDetail();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so the analytics page time covers only the period
        // when the screen is visible.
        MobclickAgent.onPageEnd("VipBuyActivity");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VipBuyActivity");
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText("开通会员");

        clubListView = (ListViewForScrollView) findViewById(R.id.club_lv);
        tipText = (TextView) findViewById(R.id.vip_tv_tip);

        // Positions match levelList because processData passes that same list to the adapter.
        clubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (levelList != null) {
                    // Highlights the row and then copies the tier's id and price, which the next
                    // OrderPay and pay dialog will use.
                    cardTypeAdapter.selectItem(position);
                    vipClassId = levelList.get(position).getId();
                    amount = levelList.get(position).getAmount();
                }
            }
        });

        noDataLayout = (LinearLayout)findViewById(R.id.no_data_layout);
        ((TextView)findViewById(R.id.no_data_tip)).setText("亲，暂无此类卡~");

        cardTypeLayout = (LinearLayout) findViewById(R.id.stadium_ll_card_type);

        vipCardLayout = (LinearLayout) findViewById(R.id.vipcard_layout);
        vipCardText = (TextView) findViewById(R.id.vipcard_text);
        vipCardLine = findViewById(R.id.vipcard_line);

        quaCardLayout = (LinearLayout) findViewById(R.id.quacard_layout);
        quaCardText = (TextView) findViewById(R.id.quacard_text);
        quaCardLine = findViewById(R.id.quacard_line);

        ruleText = (TextView) findViewById(R.id.vip_tv_rule);

        // 会员卡点击
        vipCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardType = 1;
                processData();
            }
        });

        // 资格卡点击
        quaCardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cardType = 2;
                processData();
            }
        });
    }

    /**
     * Fetches the venue's membership offers by pgId; on status "0" it parses the data into
     * vipBuyBean and renders the current tab.
     */
    private void loadVipDetail() {

        PostRequest mPostRequest = EasyHttp.post("getStadiumVIPDetail.do");
        mPostRequest.params("pgId", storeId);
        // Unlike OrderPay, no progress dialog is shown while loading.
        mPostRequest.execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String t) {
                if (TextUtils.isEmpty(t)) {
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(t);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null == json) {
                    AppUtils.showToast(VipBuyActivity.this, "请求失败");
                    return;
                }
                // Any other status leaves the screen empty and shows no message.
                if (json.optString("status").equals("0")) {
                    vipBuyBean = JSON.parseObject(json.optString("data"), VipBuyBean.class);
                    // Rendering comes first so the tier list is populated, then the attention and
                    // rules texts are set from the same bean.
                    processData();
                    tipText.setText(vipBuyBean.getAttention());
                    ruleText.setText(vipBuyBean.getVip_notice());

                }

            }
        });

    }

    /**
     * Redraws the screen for the current cardType: it colours the tab headers, swaps classList and
     * levelList, rebuilds the class header views, and rebinds the tier adapter with the first tier
     * selected.
     */
    protected void processData() {
        // Clearing first stops a tab switch from stacking the other tab's class views under the
        // new ones.
        cardTypeLayout.removeAllViews();

        // The active tab gets the orange text and a visible underline; the inactive one is grey
        // with its line hidden.
        if (1 == cardType) {
            vipCardText.setTextColor(getResources().getColor(R.color.color_ff6809));
            vipCardLine.setVisibility(View.VISIBLE);
            quaCardText.setTextColor(getResources().getColor(R.color.color_666));
            quaCardLine.setVisibility(View.GONE);

            classList = vipBuyBean.getStoreTab(); // 类型
            levelList = vipBuyBean.getJsonStore(); // 等级

        } else if (2 == cardType) {
            vipCardText.setTextColor(getResources().getColor(R.color.color_666));
            vipCardLine.setVisibility(View.GONE);
            quaCardText.setTextColor(getResources().getColor(R.color.color_ff6809));
            quaCardLine.setVisibility(View.VISIBLE);
            classList = vipBuyBean.getQualTab();
            levelList = vipBuyBean.getJsonQual();
        }

        // The empty-state view is chosen by the class list size, not by the tier list.
        if (classList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            for (int i = 0; i < classList.size(); i++) {
                VipClassBean vipClassBean = classList.get(i);
                // Each class gets its own inflated row, with the divider hidden and name and four
                // discount labels filled in.
                View typeView = View.inflate(VipBuyActivity.this, R.layout.item_gird_textview1, null);
                typeView.findViewById(R.id.item_tv_line1).setVisibility(View.GONE);
                TextView cardTypeText = (TextView) typeView.findViewById(R.id.item_tv_card);
                TextView stadiumDisText = (TextView) typeView.findViewById(R.id.item_tv_stadium_dis);
                TextView coachDisText = (TextView) typeView.findViewById(R.id.item_tv_coach_dis);
                TextView shopDisText = (TextView) typeView.findViewById(R.id.item_tv_shop_dis);
                TextView courseDisText = (TextView) typeView.findViewById(R.id.item_tv_course_dis);
                cardTypeText.setText(vipClassBean.getClassName());
                // Discounts are fractions turned into a whole number rounded down: "0.85" × 100 =
                // 85.00 → 85 → "85折"; "0.955" → 95.5 → 95.
                stadiumDisText.setText(
                        new BigDecimal(vipClassBean.getFieldDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                coachDisText.setText(
                        new BigDecimal(vipClassBean.getCoachDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                shopDisText.setText(
                        new BigDecimal(vipClassBean.getGoodDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                courseDisText.setText(
                        new BigDecimal(vipClassBean.getCourseDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                cardTypeLayout.addView(typeView);
            }

            // A new adapter is made on every render, so switching tabs always resets the selection
            // to the first tier.
            cardTypeAdapter = new VipTypeAdapter(this, levelList);
            clubListView.setAdapter(cardTypeAdapter);
            cardTypeAdapter.selectItem(0);

            // The adapter's button is what starts checkout, through the pay-type dialog.
            cardTypeAdapter.setOnButtonClickListener(new VipTypeAdapter.VipTypeClickListener() {
                @Override
                public void onClick() {
                    showPayTypeDialog();
                }
            });

            // Keeps vipClassId and amount in line with the selectItem(0) highlight, so paying
            // without tapping a row buys the first tier.
            vipClassId = levelList.get(0).getId();
            amount = levelList.get(0).getAmount();
        }
        else {
            noDataLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 支付类型选择
     */
    public void showPayTypeDialog() {
        // The dialog receives the current amount to show; it opens from the bottom with the
        // slide-up animation.
        TennisBalancePayDialog payDialog = new TennisBalancePayDialog(this, amount, false);
        Window window = payDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_up_style);
        payDialog.show();

        // The listener is attached after show(); the chosen payWay replaces payType before any
        // checks run.
        payDialog.setSelectListener(
                new com.lorravia.uo.activity.tenniscircle.TennisBalancePayDialog.BalancePaySelectListener() {

                    @Override
                    public void onClick(String payWay) {
                        payType = payWay;
                        // With no network, only a long toast is shown and no request is made.
                        if (AppUtils.isNetworkAvailable(VipBuyActivity.this)) {
                            // A null pay type or any value other than "0" goes straight to
                            // ordering; only balance payment is checked locally first.
                            if (payType==null ||!payType.equals("0")) {
                                OrderPay();
                            }else{
                                // Cached balance from prefs, defaulting to "0" when none is
                                // stored.
                                String balanceValue = prefs.getString("amount", "0");
                                BigDecimal bd1= new BigDecimal(balanceValue);
                                BigDecimal bd2= new BigDecimal(amount);
                                // compareTo ignores scale: balance "50.00" against "68" gives -1
                                // and blocks the order, while "68.00" against "68" gives 0 and
                                // goes ahead.
                                if(bd1.compareTo(bd2) == -1){
                                    AppUtils.showToast(VipBuyActivity.this, "余额不足，请立即充值");
                                    return;
                                }
                                OrderPay();
                            }
                        } else {
                            Toast.makeText(VipBuyActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Receives messages from Pay; only what == 3 is handled, and its obj is cast to a string map
     * and read through PayResult.
     */
    private Handler payHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Codes 1 and 2 are accepted and ignored.
            switch (msg.what) {
                case 1 :
                    break;
                case 2 :
                    break;
                case 3 : {
                    @SuppressWarnings("rawtypes")
                    Map<String, String> rawResult = (Map<String, String>) msg.obj;
                    String resultStatus = new PayResult(rawResult).getResultStatus();
                    // "9000" shows a success toast and opens the result screen with payType
                    // "zhifubao" and errCode "0".
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VipBuyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(VipBuyActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "0");
                        startActivity(intent);

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(VipBuyActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(VipBuyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(VipBuyActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "1");
                        startActivity(intent);
                    }
                    break;
                }
            }
        };
    };

}
