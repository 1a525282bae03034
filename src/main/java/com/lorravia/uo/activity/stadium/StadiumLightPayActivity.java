/*
 * Drives the confirm-and-pay screen for adding court lights to an existing booking, identified by
 * the orderId passed in the launching Intent. onCreate runs getData, which posts the order id to
 * api/light/orderConfirm.do and hands the parsed venue, vip and per-day session list to initData
 * to build one row per session. Tapping a row's light toggle flips that session's isLight flag and
 * adds or subtracts its price from the shared running total LightPrice. The submit button runs
 * addOrder, which sends the flagged sessions to api/light/addOrder.do and stores the returned
 * uuid. Then selectPayType either pays for free or opens PayDialog2, and OrderPay posts the uuid
 * and chosen pay type to newCommonPay.do before branching by type.
 */
package com.lorravia.uo.activity.stadium;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.bankpay.BankListActivity;
import com.lorravia.uo.activity.my.OrderDetailActivity;
import com.lorravia.uo.activity.tenniscircle.PayDialog2;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.LightConfirmBean;
import com.lorravia.uo.bean.RecordArrayBean;
import com.lorravia.uo.bean.SubmitStadium2Bean;
import com.lorravia.uo.bean.VipInfoBean;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are shared across the request callbacks: getData fills pgId, pgName, address, vipInfo
 * and lightConfirms, addOrder fills uuid, and the pay dialog fills payType and vipId, all read
 * later by OrderPay.
 */
public class StadiumLightPayActivity extends BaseActivity {
    private TextView stadium_title, stadium_address, stadium_submit;
    private LinearLayout stadium_select_layout;
    // 选择弹框
    private PayDialog2 payDialog;
    /**
     * lightPrice_tv, total_price_tv and stadium_member_price are all rewritten with the same
     * running total whenever a session is toggled; stadium_price is only looked up here.
     */
    private TextView lightPrice_tv, total_price_tv, stadium_member_price, stadium_price;
    // 总开灯价格
    private BigDecimal LightPrice = new BigDecimal("0");
    // sp
    private SharedPreferences mSp;
    // 是否选中场次
    private List<LightConfirmBean> lightConfirms;
    // 订单id
    private String orderId;
    // 场馆ID
    private String pgId;
    // 下单成功后UUID
    private String uuid;
    // 支付方式 0:免费 1：微信 2：支付宝  3：会员卡   5：储蓄、信用卡
    private String payType;
    // 会员卡支付 vip标识
    private String vipId;
    // vip信息
    private VipInfoBean vipInfo;
    // 第三方支付
    private Pay pay;
    // 场馆名称
    private String pgName;
    // 场馆地址
    private String address;

    /**
     * Click handler that closes the screen without any server call.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout setup must finish before initView, because every findViewById call depends on
        // activity_stadiumlightpay being inflated.
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_stadiumlightpay);
        // The shared preferences supply the user id under key "id" (sent as userId, or "" when
        // absent) and later receive the trade numbers written after payment.
        mSp = MyApplication.getInstance().prefs;
        // orderId is the main booking id: it is posted as orderMainId to both the confirm and
        // addOrder calls and is handed to OrderDetailActivity from already-lit rows.
        orderId = getIntent().getStringExtra("orderId");
        initView();
        // getData is asynchronous, so the screen first shows the empty layout until the confirm
        // response arrives and initData fills it in.
        getData();
    }

    private void initView() {
        TextView title = findViewById(R.id.title);
        title.setText("确认订单");
        stadium_title = findViewById(R.id.stadium_title);
        stadium_address = findViewById(R.id.stadium_address);
        // 场次
        stadium_select_layout = findViewById(R.id.stadium_select_layout);
        // 总价格
        lightPrice_tv = findViewById(R.id.light_price_tv);
        total_price_tv = findViewById(R.id.total_price_tv);
        stadium_member_price = findViewById(R.id.stadium_member_price);
        stadium_price = findViewById(R.id.stadium_price);
        stadium_submit = findViewById(R.id.stadium_submit);
        // 生成订单
        stadium_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is debounced before addOrder so a double tap does not submit two
                // orders.
                AppUtils.debounceClick(stadium_submit);
                addOrder();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Fetches the confirm data for this booking; nothing on the screen is filled until this
        // request succeeds.
        com.zhouyou.http.request.PostRequest request = EasyHttp.post("api/light/orderConfirm.do")
                .params("orderMainId", orderId);
        request.execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String t) {
                // An empty response body is ignored silently, while a body that is not valid JSON
                // leaves jsonObject null and shows the generic failure toast.
                if (!TextUtils.isEmpty(t)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(t);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // A status of "0" marks success; any other status shows the server's msg
                        // text and leaves the screen empty.
                        if (jsonObject.optString("status").equals("0")) {
                            JSONObject data = null;
                            try {
                                data = jsonObject.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (data != null) {
                                // 标识
                                pgId = data.optString("pgId");
                                // 场馆名
                                pgName = data.optString("pgName");
                                // 地址
                                address = data.optString("address");
                                // vip
                                if (data.optString("vip") != null && !"".equals(data.optString("vip"))) {
                                    vipInfo = JSON.parseObject(data.optString("vip"), VipInfoBean.class);
                                }
                                // 开灯场次
                                lightConfirms = JSON.parseArray(data.optString("list"), LightConfirmBean.class);
                                if (lightConfirms != null && lightConfirms.size() > 0) {
                                    initData();
                                }
                            }
                        } else {
                            Toast.makeText(StadiumLightPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(StadiumLightPayActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    private void initData() {
        // Builds the whole session list from lightConfirms: one inflated day block per
        // LightConfirmBean, each holding one row per RecordArrayBean.
        stadium_title.setText(pgName);
        stadium_address.setText("地址：" + address);
        // 开灯场次
        if (lightConfirms != null && lightConfirms.size() > 0) {
            // Clearing first makes a repeated call, such as the one from the handler's case 1,
            // rebuild the list instead of appending a second copy.
            stadium_select_layout.removeAllViews();
            for (int i = 0; i < lightConfirms.size(); i++) {
                LightConfirmBean lightConfirmBean = lightConfirms.get(i);
                // 场馆信息
                View item = LayoutInflater.from(this).inflate(R.layout.item_stadium_pay1, null);
                LinearLayout layout = item.findViewById(R.id.pay1_layout);
                // 时间
                TextView item_date = item.findViewById(R.id.item_date);
                // 处理时间
                String dateStr = lightConfirmBean.getDate(); //日期字符串
                // The raw date string is parsed and reformatted, then joined to the weekday with
                // three spaces; for example a date of 5 March with weekday 周三 shows as "3月5日
                // 周三".
                Date date = AppUtils.parseDate(dateStr); //日期字符串转Date
                String datestr = AppUtils.formatChineseMonthDay(date); // Date转"M月d日"
                String currentDateTime = datestr + "   " + lightConfirmBean.getDayOfWeek();
                item_date.setText(currentDateTime);
                // 场次
                List<RecordArrayBean> recordArrays = lightConfirmBean.getRecordArray();
                if (recordArrays != null && recordArrays.size() > 0) {
                    // Each session row is inflated separately and added to this day's pay1_layout.
                    for (int j = 0; j < lightConfirmBean.getRecordArray().size(); j++) {
                        View item_light = LayoutInflater.from(this).inflate(R.layout.item_stadium_light_pay, null);
                        RecordArrayBean recordArrayBean = recordArrays.get(j);
                        // 场次布局
                        RelativeLayout stadiumLayout = item_light.findViewById(R.id.item_stadium_layout);
                        // 选中变化
                        ImageView light_status_iv = item_light.findViewById(R.id.light_status_iv);
                        // 场地名称
                        TextView item_stadium_name = item_light.findViewById(R.id.item_stadium_name);
                        // 时间
                        TextView item_stadium_time = item_light.findViewById(R.id.item_stadium_time);
                        // 开灯布局
                        LinearLayout light_layout = item_light.findViewById(R.id.light_layout);
                        // 开灯价格
                        TextView light_price_tv = item_light.findViewById(R.id.light_price_tv);
                        // 退款提示
                        TextView light_tip_tv = item_light.findViewById(R.id.light_tip_tv);
                        // 查看详情
                        TextView item_order_detail = item_light.findViewById(R.id.item_order_detail);
                        // 已开灯场次说明
                        TextView light_tip2_tv = item_light.findViewById(R.id.light_tip2_tv);
                        // 选中
                        ImageView light_select_iv = item_light.findViewById(R.id.light_select_iv);
                        // A non-empty lightPrice marks a session whose lights are already paid;
                        // such a row cannot be selected, shows the paid amount, and opens the
                        // order details when tapped.
                        if (!TextUtils.isEmpty(recordArrayBean.getLightPrice())) { // 已开灯 可查看订单详情
                            light_select_iv.setVisibility(View.GONE);
                            light_status_iv.setSelected(true);
                            // This local LightPrice only formats the label; truncating to two
                            // places means "12.999" shows as ¥12.99, and the running total field
                            // is left unchanged.
                            BigDecimal LightPrice = new BigDecimal(recordArrayBean.getLightPrice()).setScale(2, BigDecimal.ROUND_DOWN);
                            light_price_tv.setText("¥" + LightPrice);
                            // 查看详情
                            item_order_detail.setVisibility(View.VISIBLE);
                            // 已开灯场次说明
                            light_tip2_tv.setVisibility(View.VISIBLE);
                            stadiumLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(StadiumLightPayActivity.this, OrderDetailActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            // Sessions not yet lit start unselected, so each toggle below begins
                            // from the "off" state.
                            light_select_iv.setVisibility(View.VISIBLE);
                            light_status_iv.setSelected(false);
                            // 判断当前场次是否是收费时间段
                            if (!recordArrayBean.getLightNeedPrice().equals("-1")) { // 收费
                                // 交灯费
                                light_layout.setVisibility(View.VISIBLE);
                                // The displayed price is truncated to two decimals, but the toggle
                                // math below adds the unrounded lightNeedPrice.
                                BigDecimal LightPrice = new BigDecimal(recordArrayBean.getLightNeedPrice()).setScale(2, BigDecimal.ROUND_DOWN);
                                light_price_tv.setText("¥" + LightPrice);
                            } else { // 免费场次
                                light_layout.setVisibility(View.GONE);
                            }
                            // 选中状态
                            light_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The select icon's selected state is the source of truth for
                                    // the toggle, and the bean's isLight flag is kept in step
                                    // because addOrder reads only isLight.
                                    if (light_select_iv.isSelected()) { // 选中
                                        recordArrayBean.setLight(false);
                                        light_select_iv.setSelected(false);
                                        light_status_iv.setSelected(false);
                                        // Each toggle adjusts the field total and rounds half-up
                                        // to two places; for example, selecting sessions priced 30
                                        // and 15.5 gives 45.50, and deselecting the 30 one leaves
                                        // 15.50.
                                        LightPrice = LightPrice.subtract(new BigDecimal(recordArrayBean.getLightNeedPrice())).setScale(2, BigDecimal.ROUND_HALF_UP);
                                    } else {
                                        recordArrayBean.setLight(true);
                                        light_select_iv.setSelected(true);
                                        light_status_iv.setSelected(true);
                                        LightPrice = LightPrice.add(new BigDecimal(recordArrayBean.getLightNeedPrice())).setScale(2, BigDecimal.ROUND_HALF_UP);
                                    }
                                    // All three price labels show the same running total, since no
                                    // member discount is applied on this screen.
                                    lightPrice_tv.setText("¥" + LightPrice);
                                    total_price_tv.setText("¥" + LightPrice);
                                    stadium_member_price.setText("¥" + LightPrice);
                                }
                            });
                            // 显示： 是否是16点及以后，如果是显示退款条件
                            if (!TextUtils.isEmpty(recordArrayBean.getStartTime())) {
                                // The hour is the text before the first colon of startTime;
                                // "16:00" gives 16 and shows the refund tip, while "09:30" gives 9
                                // and hides it.
                                int timeIndex = Integer.valueOf(recordArrayBean.getStartTime().split(":")[0]);
                                if (timeIndex >= 16) {
                                    light_tip_tv.setVisibility(View.VISIBLE);
                                } else {
                                    light_tip_tv.setVisibility(View.GONE);
                                }
                            }
                        }
                        // 分割线
                        View viewline = item_light.findViewById(R.id.item_line);
                        // The divider is hidden only under the last session of each day.
                        if (j == recordArrays.size() - 1) {
                            viewline.setVisibility(View.GONE);
                        } else {
                            viewline.setVisibility(View.VISIBLE);
                        }
                        // Time range and field name are set for every row, lit or not, after the
                        // branch above.
                        item_stadium_time.setText(recordArrayBean.getStartTime() + " ~ " + recordArrayBean.getEndTime());
                        item_stadium_name.setText(recordArrayBean.getFieldName() + " : ");
                        layout.addView(item_light);
                    }
                }
                stadium_select_layout.addView(item);
            }
        }
    }

    /**
     * 生成订单
     */
    private void addOrder() {
        // Only rows the user toggled on (isLight true) are sent, each as field id, record date and
        // start time. If the confirm request failed, lightConfirms is null and nothing is
        // selected.
        List<SubmitStadium2Bean> stadiums = new ArrayList<>();
        // The loop condition checks lightConfirms on every pass, so a null list skips both loops
        // and ends in the "select a session" toast.
        for (int i = 0; lightConfirms != null && i < lightConfirms.size(); i++) {
            for (int j = 0; j < lightConfirms.get(i).getRecordArray().size(); j++) {
                RecordArrayBean recordArrayBean = lightConfirms.get(i).getRecordArray().get(j);
                if (recordArrayBean.isLight()) {
                    SubmitStadium2Bean bean = new SubmitStadium2Bean();
                    bean.setFieldId(recordArrayBean.getFieldId());
                    bean.setRecordDate(recordArrayBean.getRecordDate());
                    bean.setStartTime(recordArrayBean.getStartTime());
                    stadiums.add(bean);
                }
            }
        }
        // With no session flagged, no request is sent and the user is asked to choose a session.
        if (stadiums.size() > 0) {
            String dataStr = JSON.toJSONString(stadiums);
            // dataStr is the JSON array of the selected sessions, sent along with venue, booking
            // and user ids.
            com.zhouyou.http.request.PostRequest request = EasyHttp.post("api/light/addOrder.do")
                    .params("pgId", pgId)
                    .params("dataStr", dataStr)
                    .params("orderMainId", orderId)
                    .params("userId", mSp.getString("id", ""));
            request.execute(new com.zhouyou.http.callback.SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    showToast(e.getMessage());
                }

                @Override
                public void onSuccess(String t) {
                    if (!TextUtils.isEmpty(t)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(t);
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
                                    // The uuid names the new light order and is the only order key
                                    // that OrderPay sends, so payment cannot start before this
                                    // response.
                                    uuid = data.optString("uuid");
                                    // 选择支付方式
                                    selectPayType();
                                }
                            } else {
                                Toast.makeText(StadiumLightPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.showToast(StadiumLightPayActivity.this, "请求失败");
                        }
                    }
                }
            });
        } else {
            AppUtils.showToast(this, "请选择要开灯的场次");
        }
    }

    /**
     * 选择支付方式
     */
    private void selectPayType() {
        // A zero total skips the dialog and pays at once as type "0"; vipId then keeps whatever it
        // held before, and is sent as "" while it is still unset.
        if (LightPrice.doubleValue() == 0) {
            payType = "0";
            OrderPay();
        } else {
            if (vipInfo != null) {
                // Vip type "1" and type "2" pass the price and balance in different argument slots
                // of the dialog. Any other vip type gets the same dialog as a user without vip
                // info.
                if (vipInfo.getVipType().equals("1")) {
                    // vipType "1" puts the price and balance in the fifth and sixth dialog
                    // arguments, while "2" puts them in the second and third.
                    payDialog = new PayDialog2(this, LightPrice + "", "", "", LightPrice + "", vipInfo.getBalance(), false, "", "", true, null, new BigDecimal("0"), "");
                } else if (vipInfo.getVipType().equals("2")) {
                    payDialog = new PayDialog2(this, LightPrice + "", LightPrice + "", vipInfo.getBalance(), "", "", false, "", "", true, null, new BigDecimal("0"), "");
                } else {
                    payDialog = new PayDialog2(this, LightPrice + "", "", "", "", "", false, "", "", true, null, new BigDecimal("0"), "");
                }
            } else {
                payDialog = new PayDialog2(this, LightPrice + "", "", "", "", "", false, "", "", true, null, new BigDecimal("0"), "");
            }
            // The dialog is shown and then given a listener; it stays open during OrderPay and is
            // dismissed only on a free, member-card or successful Alipay outcome.
            payDialog.show();
            payDialog.setOnPayListener(new PayDialog2.OnPayListener() {
                @Override
                public void onClick(String paytype) {
                    // Pay type "5" opens the bank card list and sends no pay request, "6" does
                    // nothing here, and every other value goes to OrderPay. Only "3" sends the
                    // member card's vipId; all others send "0".
                    payType = paytype;
                    // The network check happens per tap, so an offline tap only shows a toast and
                    // leaves the dialog open for a retry.
                    if (AppUtils.isNetworkAvailable(StadiumLightPayActivity.this)) {
                        if (payType != null && payType.equals("5")) {
                            Intent intent = new Intent(StadiumLightPayActivity.this, BankListActivity.class);
                            startActivity(intent);
                        } else if (payType == null || !payType.equals("6")) {
                            if (payType != null && payType.equals("3")) {
                                vipId = vipInfo.getVipId();
                            } else {
                                vipId = "0";
                            }
                            OrderPay();
                        }
                    } else {
                        Toast.makeText(StadiumLightPayActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * 确认支付
     */
    private void OrderPay() {
        // The pay request carries only the uuid from addOrder, the chosen payType, vipId ("" while
        // unset) and a fixed ccuhId of "0".
        com.zhouyou.http.request.PostRequest request = EasyHttp.post("newCommonPay.do")
                .params("uuid", uuid)
                .params("payType", payType)
                // 会员卡
                .params("vipId", TextUtils.isEmpty(vipId) ? "" : vipId)
                .params("ccuhId", "0")
                .params("userId", mSp.getString("id", ""));
        // The progress dialog "请求中..." is shown while the request runs.
        request.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
            @Override
            public void onError(ApiException e) {
                // The parent callback's error handling runs before the error message is toasted.
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String t) {
                if (!TextUtils.isEmpty(t)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(t);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // fromActivity is written for any parseable response, successful or not,
                        // before the status is checked.
                        mSp.edit().putString("fromActivity", "StadiumPayActivity").commit();
                        if (jsonObject.optString("status").equals("0")) {
                            // 标识是否是从Activity跳转   支付成功之后   跳转回相应的Activity
                            if (payType.equals("1")) { // 微信支付
                                JSONObject data = null;
                                try {
                                    data = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The handler is passed to Pay so that Alipay results come back as
                                // message 3 in handleMessage.
                                pay = new Pay(StadiumLightPayActivity.this, StadiumLightPayActivity.this, handler);
                                String prepayid;
                                String out_trade_no;
                                String total_fee;
                                String orderMainNo;
                                if (data != null) {
                                    prepayid = data.optString("prepayid");
                                    out_trade_no = data.optString("out_trade_no");
                                    total_fee = data.optString("total_fee");
                                    orderMainNo = data.optString("orderMainNo");
                                    // Only the WeChat path sets isweixin to true; both SDK paths
                                    // store out_trade_no, total_fee and orderMainNo before
                                    // launching the SDK.
                                    mSp.edit().putBoolean("isweixin", true).putString("out_trade_no", out_trade_no).putString("total_fee", total_fee).putString("orderMainNo", orderMainNo).commit();
                                    pay.weixin3(prepayid);
                                }
                            } else if (payType.equals("2")) { // 支付宝
                                JSONObject data = null;
                                try {
                                    data = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                pay = new Pay(StadiumLightPayActivity.this, StadiumLightPayActivity.this, handler);
                                String out_trade_no;
                                String total_fee;
                                String orderMainNo;
                                String payInfo;
                                if (data != null) {
                                    payInfo = data.optString("payInfo");
                                    out_trade_no = data.optString("out_trade_no");
                                    total_fee = data.optString("total_fee");
                                    orderMainNo = data.optString("orderMainNo");
                                    mSp.edit().putString("out_trade_no", out_trade_no).putString("total_fee", total_fee).putString("orderMainNo", orderMainNo).commit();
                                    // Alipay is started with the server-signed payInfo string; the
                                    // outcome arrives later in the handler's case 3.
                                    pay.zhifubao2(payInfo);
                                }
                            } else if (payType.equals("0")) { // 免费
                                JSONObject data = null;
                                try {
                                    data = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // For a free order the server has already settled payment, so only
                                // orderMainNo is stored and the result screen opens with errCode
                                // "0". payDialog is non-null only if the dialog was built on an
                                // earlier call.
                                String outTradeNo = data.optString("orderMainNo");
                                mSp.edit().putString("orderMainNo", outTradeNo).commit();
                                if (payDialog != null) {
                                    payDialog.dismiss();
                                }
                                Intent intent = new Intent(StadiumLightPayActivity.this, WXPayEntryActivity.class);
                                intent.putExtra("errCode", "0");
                                startActivity(intent);
                            } else if (payType.equals("3")) { // 会员卡
                                JSONObject data = null;
                                try {
                                    data = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Member-card payment is settled by the server in the same way as
                                // a free order, so it takes the same result-screen path.
                                String outTradeNo = data.optString("orderMainNo");
                                mSp.edit().putString("orderMainNo", outTradeNo).commit();
                                if (payDialog != null) {
                                    payDialog.dismiss();
                                }
                                Intent intent = new Intent(StadiumLightPayActivity.this, WXPayEntryActivity.class);
                                intent.putExtra("errCode", "0");
                                startActivity(intent);
                            }
                        } else if (!jsonObject.optString("status").equals("1000")) {
                            if (payType.equals("0") || payType.equals("3")) {
                                if (jsonObject.optString("status").equals("7")) {
                                    Toast.makeText(StadiumLightPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(StadiumLightPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(StadiumLightPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        AppUtils.showToast(StadiumLightPayActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking is paired with onPause so session time is recorded only while
        // this screen is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Receives messages posted by Pay: what 1 rebuilds the session list, and what 3 carries an
     * Alipay result map.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initData();
                    break;
                case 3:
                    // The message object is assumed to be the raw Alipay result map, which
                    // PayResult wraps to read resultStatus.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     *  对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Status "9000" counts as paid, so the dialog closes and the result screen
                        // opens marked as an Alipay payment with errCode "0".
                        Toast.makeText(StadiumLightPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        payDialog.dismiss();
                        Intent intent = new Intent(StadiumLightPayActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "0");
                        startActivity(intent);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(StadiumLightPayActivity.this, "取消支付宝支付", Toast.LENGTH_SHORT).show();
                        } else
                            // 判断resultStatus 为8000则代表支付结果确认中
                            if (TextUtils.equals(resultStatus, "8000")) {
                                Toast.makeText(StadiumLightPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            } else {
                                // 其他值就可以判断为支付失败
                                Toast.makeText(StadiumLightPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
