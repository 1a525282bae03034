/*
 * Shows a travel registration form, loads the trip's details and fee from the server, and takes
 * the user through registering and paying. onCreate binds the views and calls getData, whose
 * success posts message 1 so fillTravelInfo fills the page and sets payableAmount and totalAmount
 * to the pre-fee. Tapping confirm runs checkData and posts message 8. That either registers at
 * once when nothing is owed or first opens a PayDialog to pick payType. submitRegister saves the
 * returned registration fields in shared preferences and then calls submitOrder, which branches on
 * payType to hand off to Pay or to WXPayEntryActivity. A voucher chosen through onActivityResult
 * lowers payableAmount, never below zero.
 */
package com.lorravia.uo.activity.travel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.my.SelectVouchersActivity;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.activity.tenniscircle.PayDialog;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.TravelInfoModel;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelApplyActivity extends BaseActivity {
    /**
     * Handler code that shows msg.obj in a toast as a check result; codes 1 and 8 are used as bare
     * literals in this class.
     */
    private static final int MSG_CHECK_RESULT = 2;
    /**
     * Handler code whose msg.obj is cast to a Map of strings and wrapped in PayResult; this
     * handler is passed to every Pay created in submitOrder.
     */
    private static final int MSG_PAY_RESULT = 3;
    private TextView titleView, descView, travelDateView, advanceView, priceView, dateView, advanceAmountView;
    private EditText nameEdit, phoneEdit, emailEdit;
    private TextView agreementView, confirmButton;
    /**
     * Trimmed form values, refreshed by checkData and updateConfirmButton and sent by
     * submitRegister.
     */
    private String name, phone, email;
    /**
     * Trip id and fee-date id, taken from the intent extras eventsId and rili_id. Both go to
     * getData and submitRegister, and travelId also goes to submitOrder.
     */
    private String travelId, feeDateId;
    private Context context;
    /**
     * Set only by getData's success path and null until then, which the agreement click checks
     * for.
     */
    private TravelInfoModel travelInfo;
    /**
     * payType is the string code of the chosen payment method. voucherId and voucherValues come
     * back from SelectVouchersActivity, and voucherId is null until a voucher result arrives.
     */
    private String payType, voucherId, voucherValues;
    private Pay pay;
    /**
     * Both start as the trip's pre-fee in fillTravelInfo. Only payableAmount changes when a
     * voucher is applied, so totalAmount stays the base for recomputing it.
     */
    private String payableAmount, totalAmount; // 实付金额、原价
    private RelativeLayout voucherLayout;
    private TextView voucherSelectText;
    private ImageView voucherIcon;
    /**
     * App-wide preferences from MyApplication, read for the user id, the balance under amount, and
     * eventsRegistedUserId.
     */
    private SharedPreferences prefs;

    /**
     * Checks the form in the order name, phone, email and stops at the first failure with focus
     * and a toast. It also stores the trimmed values in the fields that submitRegister sends.
     */
    private boolean checkData() {
        name = nameEdit.getText().toString().trim();
        if (name == null || "".equals(name)) {
            nameEdit.requestFocus();
            AppUtils.showShortToastWithContext("请填写姓名", TravelApplyActivity.this);
            return false;
        }
        phone = phoneEdit.getText().toString().trim();
        // Phone length must be 11 to 15. For example, 10 digits fails here, 11 digits goes on to
        // Validator.isMobile, and 12 to 15 characters pass with no further check.
        if (phone.length() > 15 || phone.length() < 11) {
            phoneEdit.requestFocus();
            Toast.makeText(TravelApplyActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (phone.length() == 11) {
            if (!Validator.isMobile(phone)) {
                phoneEdit.requestFocus();
                Toast.makeText(TravelApplyActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT)
                        .show();
                return false;
            }
        }
        email = emailEdit.getText().toString().trim();
        // Email is optional: an empty value passes and is sent as an empty string.
        if (!TextUtils.isEmpty(email)) {
            if (!Validator.isEmail(email)) {
                emailEdit.requestFocus();
                AppUtils.showShortToastWithContext("请填写正确的邮箱", TravelApplyActivity.this);
                return false;
            }
        }
        return true;
    }

    /**
     * Fetches trip details for travelId and feeDateId. Nothing is drawn here; the parsed model
     * reaches the UI through message 1.
     */
    private void getData() {
        EasyHttp.post("mToTravelRegister.do")
                .params("id", travelId)
                .params("feeDate_id", feeDateId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        // An empty body is ignored without any message. Text that is not valid
                        // JSON leaves json null and ends in the request-failed toast.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(s);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            if (json != null) {
                                // Status "0" means success. Any other status shows the server msg
                                // and leaves travelInfo null, so a later confirm tap finds no
                                // amount and does nothing.
                                if (json.optString("status").equals("0")) {
                                    String data = json.optString("data");
                                    // The data field is itself a JSON string, parsed by fastjson
                                    // into TravelInfoModel.
                                    travelInfo = JSON.parseObject(data, TravelInfoModel.class);
                                    // Message 1 makes the handler call fillTravelInfo.
                                    handler.sendEmptyMessage(1);
                                } else {
                                    Toast.makeText(TravelApplyActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppUtils.showToast(TravelApplyActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Binds views and registers the listeners that drive button state and voucher choice. It must
     * run before setListeners and getData, since both use these fields.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("信息填写");
        titleView = (TextView) findViewById(R.id.travel_apply_tv_title);
        descView = (TextView) findViewById(R.id.travel_apply_tv_des);
        travelDateView = (TextView) findViewById(R.id.travel_apply_tv_travel_date);
        advanceView = (TextView) findViewById(R.id.travel_apply_tv_advance);
        priceView = (TextView) findViewById(R.id.travel_apply_tv_price);
        dateView = (TextView) findViewById(R.id.travel_apply_tv_date);
        nameEdit = (EditText) findViewById(R.id.travel_apply_et_name);
        phoneEdit = (EditText) findViewById(R.id.travel_apply_et_phonenumber);
        emailEdit = (EditText) findViewById(R.id.travel_apply_et_email);
        agreementView = (TextView) findViewById(R.id.travel_apply_tv_agreement);
        advanceAmountView = (TextView) findViewById(R.id.travel_apply_tv_advance1);
        confirmButton = (TextView) findViewById(R.id.travel_apply_tv_confirm);

        // Confirm starts disabled and grey; updateConfirmButton enables it once name and phone are
        // both non-empty.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundColor(Color.parseColor("#c1cbd5"));

        // Only name and phone are watched, because email does not decide whether the button is
        // enabled.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }
        });

        voucherLayout = (RelativeLayout) findViewById(R.id.voucher_select_layout);
        voucherSelectText = (TextView) findViewById(R.id.voucher_select);
        voucherIcon = (ImageView) findViewById(R.id.voucher_select_icon);
        // Opens the voucher picker with request code 1 and voucher type "6", passing the current
        // voucherId and totalAmount. totalAmount is still null until trip data has loaded. The
        // result arrives in onActivityResult.
        voucherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent select = new Intent(TravelApplyActivity.this, SelectVouchersActivity.class);
                select.putExtra("voucherId", voucherId);
                select.putExtra("totalAmount", totalAmount);
                select.putExtra("voucherType", "6");
                startActivityForResult(select, 1);
            }
        });
    }

    /**
     * Shows travelInfo on the page and sets the starting amounts; it is called only from message
     * 1, after getData succeeded.
     */
    private void fillTravelInfo() {
        titleView.setText(travelInfo.getTopic());
        if (!TextUtils.isEmpty(travelInfo.getRouteCityNames())) {
            String City = travelInfo.getRouteCityNames();
            // Route cities arrive comma-separated, so "A,B,C" is shown as "A-B-C".
            String realCity = City.replaceAll(",", "-");
            String travelT = "";
            // Travel type "1" and "2" map to fixed labels and "3" uses the model's custom name.
            // Any other value, or null, leaves the label empty.
            if (travelInfo.getTravelType() != null && travelInfo.getTravelType().equals("1")) {
                travelT = "自助游";
            } else if (travelInfo.getTravelType() != null && travelInfo.getTravelType().equals("2")) {
                travelT = "跟团游";
            } else if (travelInfo.getTravelType() != null && travelInfo.getTravelType().equals("3")) {
                travelT = travelInfo.getTravelTypeCustomName(); // 自定义
            }
            // The description line is set only when route city names are present.
            descView.setText(realCity + " ( " + travelInfo.getRouteDaysDesc() + "  " + travelT + " )");
        }
        travelDateView.setText("出行日期：" + AppUtils.toShortMonthDay(travelInfo.getRouteStartDate()) + " - " +
                AppUtils.toShortMonthDay(travelInfo.getRouteEndDate()));

        advanceView.setText(travelInfo.getPre_fee());
        priceView.setText(travelInfo.getCost() + "元/人(全额)");
        dateView.setText(AppUtils.toShortMonthDay(travelInfo.getFeeDate()));
        advanceAmountView.setText(travelInfo.getPre_fee());

        // Both amounts start at the pre-fee, not the full cost, so the pre-fee is what gets
        // charged unless a voucher lowers it.
        payableAmount = travelInfo.getPre_fee();
        totalAmount = travelInfo.getPre_fee();
    }

    /**
     * Registers the traveller with the values checkData stored. On status 0 it saves the returned
     * share and registration fields and then calls submitOrder, so the order is created only after
     * registration succeeds.
     */
    private void submitRegister() {
//user_id报名人的user_id
//travel_id游学id
//name游学人的姓名
//phone游学人电话号码
//email游学人邮箱地址
        EasyHttp.post("mTravelRegister.do")
                .params("user_id", prefs.getString("id", ""))
                .params("travel_id", travelId)
                .params("feeDate_id", feeDateId)
                .params("name", name)
                .params("phone", phone)
                .params("email", email)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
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
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            if (json != null) {
                                if (json.optString("status").equals("0")) {
                                    JSONObject op = null;
                                    try {
                                        op = json.getJSONObject("data");
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                    // If data is missing or is not an object, nothing is saved,
                                    // but submitOrder still runs.
                                    if (op != null) {
                                        SharedPreferences sp = getSharedPreferences(
                                                "Diretor", MODE_PRIVATE);
                                        String orderType = op.optString("orderType");
                                        String dataId = op.optString("dataId");
                                        String shareLink = op.optString("shareLink");
                                        String shareTitle = op.optString("shareTitle");
                                        String shareContent = op.optString("shareContent");
                                        String addShareScore = op.optString("addShareScore");
                                        String addScore = op.optString("addScore");
                                        // The registration row id is saved under the key
                                        // eventsRegistedUserId in the "Diretor" preferences.
                                        String traveRegistedUserId = op.optString("traveRegistedUserId");
                                        sp.edit()
                                                .putString("shareLink", shareLink)
                                                .putString("shareTitle", shareTitle)
                                                .putString("shareContent", shareContent)
                                                .putString("orderType", orderType)
                                                .putString("dataId", dataId)
                                                .putString("addShareScore", addShareScore)
                                                .putString("addScore", addScore)
                                                .putString("eventsRegistedUserId", traveRegistedUserId)
                                                .commit();
                                    }
                                    submitOrder();
                                } else {
                                    Toast.makeText(TravelApplyActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppUtils.showToast(TravelApplyActivity.this, "请求失败");
                            }
                        }
                    }
                });
    }

    private void setListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a form that passes checkData debounces the button and posts message 8; the
                // amount and pay-method step happens in the handler.
                if (checkData()) {
                    AppUtils.debounceClick(confirmButton);
                    handler.sendEmptyMessage(8);
                }
            }
        });

        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement only when travelInfo has loaded and its protocol text is
                // non-empty; the protocol is passed as html to MyWebviewActivity.
                if (travelInfo != null && travelInfo.getTravel_protocol() != null && !"".equals(travelInfo.getTravel_protocol())) {
                    Intent webIntent = new Intent(TravelApplyActivity.this, MyWebviewActivity.class);
                    webIntent.putExtra("title", "协议详情");
                    webIntent.putExtra("html", travelInfo.getTravel_protocol());
                    startActivity(webIntent);
                }
            }
        });
    }

    /**
     * Creates the order for the current payType and voucherId, sending eventsRegistedUserId from
     * prefs, then starts payment according to payType.
     */
    private void submitOrder() {
//userId   用户id
//travel_id游学报名id
//payType  支付方式0余额、1微信、2支付宝
//ccuhId   优惠卷id
//traveRegistedUserId（游学报名表id）
        EasyHttp.post("toOrderWithTravel.do")
                .params("userId", prefs.getString("id", ""))
                .params("travel_id", travelId)
                .params("payType", payType)
                .params("ccuhId", voucherId)
                .params("traveRegistedUserId", prefs.getString("eventsRegistedUserId", ""))
                .execute(new SimpleCallBack<String>() {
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
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            if (json != null) {
                                // fromActivity is written for every reply that parses, before the
                                // status is checked, so it is set even when the order fails.
                                prefs.edit().putString("fromActivity", "TravelApplyActivity").commit();

                                if (json.optString("status").equals("0")) {
                                    // For payType "1", the data object supplies prepayid, trade
                                    // number and fee. These are stored in prefs with isweixin
                                    // true, and then pay.weixin3 is called with the prepayid.
                                    if (payType.equals("1")) {
                                        JSONObject op = null;
                                        try {
                                            op = json.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        pay = new Pay(TravelApplyActivity.this, TravelApplyActivity.this, handler);
                                        if (op != null) {
                                            String prepayid = op.optString("prepayid");
                                            String out_trade_no = op.optString("out_trade_no");
                                            String total_fee = op.optString("total_fee");
                                            prefs.edit().putBoolean("isweixin", true)
                                                    .putString("out_trade_no", out_trade_no)
                                                    .putString("total_fee", total_fee)
                                                    .commit();
                                            pay.weixin3(prepayid);
                                        }
                                    } else if (payType.equals("2")) {
                                        // For payType "2", the trade number and fee are stored,
                                        // then payInfo is passed to pay.zhifubao2; isweixin is not
                                        // written on this path.
                                        JSONObject op = null;
                                        try {
                                            op = json.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        pay = new Pay(TravelApplyActivity.this, TravelApplyActivity.this, handler);
                                        if (op != null) {
                                            String payInfo = op.optString("payInfo");
                                            String out_trade_no = op.optString("out_trade_no");
                                            String total_fee = op.optString("total_fee");
                                            prefs.edit().putString("out_trade_no", out_trade_no)
                                                    .putString("total_fee", total_fee)
                                                    .commit();
                                            pay.zhifubao2(payInfo);
                                        }
                                    } else if (payType.equals("0")) {
                                        // For payType "0" there is no client payment step, so
                                        // success goes straight to WXPayEntryActivity with errCode
                                        // "0".
                                        Intent zhi = new Intent(TravelApplyActivity.this,
                                                WXPayEntryActivity.class);
                                        zhi.putExtra("errCode", "0");
                                        startActivity(zhi);
                                    }
                                } else if (json.optString("status").equals("1000")) {

                                } else {
                                    // On other statuses the msg is shown. A payType "0" order also
                                    // opens WXPayEntryActivity with errCode "1"; other pay types
                                    // stay on this screen.
                                    Toast.makeText(TravelApplyActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                                    if (payType.equals("0")) {
                                        Intent intent = new Intent(TravelApplyActivity.this,
                                                WXPayEntryActivity.class);
                                        intent.putExtra("errCode", "1");
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                AppUtils.showToast(context, "请求失败");
                            }
                        }
                    }
                });
    }

    /**
     * Finishes the activity; the View parameter matches the signature an onClick handler needs.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that builds
     * the activity. getData and the confirm button route their UI work through its codes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    fillTravelInfo();
                    break;
                case MSG_CHECK_RESULT:
                    Toast.makeText(TravelApplyActivity.this, "检查结果为：" + msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                case MSG_PAY_RESULT:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // resultStatus "9000" shows success and "8000" a pending toast.
                    // TextUtils.equals copes with null, so any other value, null included, shows
                    // failure.
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(TravelApplyActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // Success and failure both open WXPayEntryActivity with payType
                        // "zhifubao", with errCode "0" for success and "1" for failure; the
                        // pending case opens nothing.
                        Intent zhi = new Intent(TravelApplyActivity.this,
                                WXPayEntryActivity.class);
                        zhi.putExtra("payType", "zhifubao");
                        zhi.putExtra("errCode", "0");
                        startActivity(zhi);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(TravelApplyActivity.this, "支付结果确认中",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付失败
                        Toast.makeText(TravelApplyActivity.this, "支付失败",
                                Toast.LENGTH_SHORT).show();
                        Intent zhi = new Intent(TravelApplyActivity.this,
                                WXPayEntryActivity.class);
                        zhi.putExtra("payType", "zhifubao");
                        zhi.putExtra("errCode", "1");
                        startActivity(zhi);
                    }
                    break;
                case 8:
                    // A null or empty payableAmount, as before trip data loads, makes the confirm
                    // tap do nothing.
                    if (payableAmount != null && !"".equals(payableAmount)) {
                        // Zero needs no payment choice. For example, a pre-fee of 100 with a 150
                        // voucher gives payableAmount "0", so payType is forced to "0" and
                        // registration starts at once.
                        if (Double.parseDouble(payableAmount) == 0) { // 实付金额为零 不需要选择支付方式
                            payType = "0";
                            submitRegister();
                        } else {
                            // The dialog cannot be closed by touching outside it and slides up
                            // from the bottom. Its listener sets payType and then registers.
                            PayDialog dialog = new PayDialog(TravelApplyActivity.this, payableAmount, "", false);
                            Window dialogWindow = dialog.getWindow();
                            dialog.setCanceledOnTouchOutside(false);
                            dialogWindow.setGravity(Gravity.BOTTOM);
                            dialogWindow.setWindowAnimations(R.style.popwin_anim_up_style);
                            dialog.show();

                            dialog.setOnPayListener(new PayDialog.OnPayListener() {
                                @Override
                                public void onClick(String type) {
                                    // type = 0 余额  1微信   2支付宝
                                    payType = type;

                                    // Network is checked again when a method is picked, since the
                                    // dialog may stay open for some time.
                                    if (AppUtils.isNetworkAvailable(TravelApplyActivity.this)) {
                                        if (payType != null && payType.equals("0")) { // 余额
                                            // The balance comes from the prefs key amount, default
                                            // "0". For example, amount 80 against payable 100
                                            // gives compareTo -1 and the insufficient-balance
                                            // toast. 100 against 100 gives 0, so registration goes
                                            // ahead.
                                            String amount = prefs.getString("amount", "0");
                                            int mount1 = new BigDecimal(amount).
                                                    compareTo(new BigDecimal(payableAmount));
                                            if (mount1 == -1) {
                                                AppUtils.showToast(TravelApplyActivity.this, "余额不足，请立即充值");
                                            } else {
                                                submitRegister();
                                            }
                                        } else {
                                            submitRegister();
                                        }
                                    } else {
                                        Toast.makeText(TravelApplyActivity.this,
                                                "请检查网络连接", Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            });
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 0, which is RESULT_CANCELED, leaves the voucher and amounts as they
        // were. Any other result for request 1 applies the returned voucher.
        if (resultCode == 0) {

        } else {
            switch (requestCode) {
                case 1:
                    voucherId = data.getStringExtra("voucherId");
                    voucherValues = data.getStringExtra("voucherValues");
                    // A null voucherId or "0" clears the voucher text and resets payableAmount to
                    // totalAmount.
                    if (voucherId != null && !"0".equals(voucherId)) {
                        // Payable is totalAmount minus voucherValues, floored at zero. For
                        // example, 200 minus 50 gives 150, which is shown and charged. 200 minus
                        // 300 gives -100, which is not above zero, so "0" is used.
                        BigDecimal sub = new BigDecimal(totalAmount).subtract(new BigDecimal(voucherValues));
                        if (sub.compareTo(BigDecimal.ZERO) == 1) {
                            advanceAmountView.setText(sub + "");
                            payableAmount = sub + "";
                        } else {
                            advanceAmountView.setText("0");
                            payableAmount = "0";
                        }
                        voucherSelectText.setText("- ¥" + voucherValues);
                        voucherIcon.setVisibility(View.VISIBLE);

                    } else {
                        voucherSelectText.setText("");
                        advanceAmountView.setText(totalAmount + "");
                        payableAmount = totalAmount;
                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setContentView comes before initView binds views, and prefs and the
        // intent ids are set before getData and later requests use them. Without a network, no
        // request is made and travelInfo stays null, so confirm does nothing.
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_travel_apply);
        context = this;
        travelId = getIntent().getStringExtra("eventsId");
        feeDateId = getIntent().getStringExtra("rili_id");
        prefs = MyApplication.getInstance().prefs;

        initView();
        setListeners();
        if (AppUtils.isNetworkAvailable(TravelApplyActivity.this)) {
            getData();
        } else {
            Toast.makeText(TravelApplyActivity.this, "请检查网络连接", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 更新提交按钮状态
     */
    protected void updateConfirmButton() {
        // Only emptiness is checked here; format rules run in checkData at tap time, and checkData
        // re-reads name and phone before they are used.
        name = nameEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundColor(Color.parseColor("#ff6809"));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundColor(Color.parseColor("#c1cbd5"));
        }
    }
}
