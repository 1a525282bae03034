/*
 * Takes a flash-sale ticket through order confirmation and payment. The intent supplies the ticket
 * round id, both prices, the venue and the title, and the stored phone number pre-fills the input.
 * Confirming validates the phone, then submitOrder posts rushTicket.do, keeps the returned order
 * number and amount in fields, saves share data in preferences and posts FLAG_GET_DATA to the
 * handler. The handler pays at once for a zero price, or lets the user pick a method in PayDialog,
 * after which submitPayment posts rushTicketPay.do with the saved order number, amount and chosen
 * payType. Its reply starts the matching Pay helper call or opens WXPayEntryActivity with an error
 * code, and MSG_PAY_RESULT turns a result map into that same screen.
 */
package com.lorravia.uo.activity.ticket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.tenniscircle.PayDialog;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SnatchTicketOrderActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SnatchTicketOrderActivity";
    /**
     * 抢票下单成功，开始支付
     */
    private static final int FLAG_GET_DATA = 1;

    /**
     * 订单检查报错
     */

    private static final int MSG_CHECK_RESULT = 2;
    /**
     * sdk支付
     */
    private static final int MSG_PAY_RESULT = 3;
    private ImageView back;
    private TextView title;
    private TextView ticketTitle;
    private TextView gamePlace;
    private EditText etPhone;
    private TextView price;
    private TextView primeCost;
    private TextView tvConfirm;
    private SharedPreferences prefs;
    private Context context;
    private String ticketLunId;
    /**
     * Sale price as a string from the intent. It is shown with "¥" in front, and the handler
     * parses it to choose between a free checkout and the payment dialog.
     */
    private String secKillPrice;
    private String address;
    private String title1;
    /**
     * Original price, drawn struck through next to the sale price.
     */
    private String price1;
    /**
     * Phone number from the app-wide preferences, "" when none is stored, used only to pre-fill
     * the input.
     */
    private String phone;
    private TextView tvItemPrice;
    private TextView tvItemOriginalPrice;
    /**
     * orderMainNo and totalAmount stay null until a submitOrder reply carries data, and
     * submitPayment sends whatever they hold.
     */
    private String orderMainNo;
    private String totalAmount;
    /**
     * Set to "0" for a free order, or to the value PayDialog returns; submitPayment branches on
     * "1", "2" and "0".
     */
    private String payType;
    private Pay payHelper;

    /**
     * Public and static, and reassigned by every initView call; each Pay helper is also given it.
     */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(SnatchTicketOrderActivity.this);
        setContentView(R.layout.activity_snatch_ticket_order);
        context = this;
        // App-wide preferences: read for "phone" and "id", and written with payment details in
        // submitPayment.
        prefs = MyApplication.getInstance().prefs;
        ticketLunId = getIntent().getStringExtra("eventTicketLunId");
        secKillPrice = getIntent().getStringExtra("secKillPrice");
        price1 = getIntent().getStringExtra("price");
        address = getIntent().getStringExtra("address");
        title1 = getIntent().getStringExtra("title");
        // The "" default keeps phone non-null, so phone.length() in initData is always valid.
        phone = prefs.getString("phone", "");
        // initView must run first. It attaches the TextWatcher, so the setText in initData
        // triggers updateConfirmButton and sets the button's starting state.
        initView();
        initData();
    }

    private void initData() {
        ticketTitle.setText(title1);
        gamePlace.setText(address);
        etPhone.setText(phone);
        // Puts the cursor after the pre-filled number.
        etPhone.setSelection(phone.length());
        price.setText("¥" + secKillPrice);
        primeCost.setText("¥" + price1);
        // setFlags replaces the paint's existing flags, so anti-aliasing is set again alongside
        // the strike-through.
        primeCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvItemPrice.setText("¥" + secKillPrice + "/1张");
        tvItemOriginalPrice.setText("¥" + price1);
        tvItemOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("确认订单");
        ticketTitle = (TextView) findViewById(R.id.snatch_order_tv_title);
        gamePlace = (TextView) findViewById(R.id.snatch_order_tv_game_place);
        etPhone = (EditText) findViewById(R.id.snatch_order_et_phone);
        price = (TextView) findViewById(R.id.snatch_order_tv_price);
        primeCost = (TextView) findViewById(R.id.snatch_order_tv_prime_cost);
        tvConfirm = (TextView) findViewById(R.id.snatch_order_tv_confirm);
        tvItemPrice = (TextView) findViewById(R.id.item_tv_price);
        tvItemOriginalPrice = (TextView) findViewById(R.id.item_tv_original_price);
        back.setOnClickListener(SnatchTicketOrderActivity.this);
        tvConfirm.setOnClickListener(SnatchTicketOrderActivity.this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is re-evaluated after every edit; the other two callbacks are
                // left empty.
                updateConfirmButton();
            }
        });

        // Created with no Looper argument, so it binds to the thread running initView, the main
        // thread, where its cases can touch views and start activities.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FLAG_GET_DATA:
                        // With a null or empty price, no payment step starts.
                        if (secKillPrice != null && !"".equals(secKillPrice)) {
                            // Any value that parses to zero, such as "0" or "0.00", counts as
                            // free: payType becomes "0" and no dialog is shown. "9.90" opens the
                            // dialog instead.
                            if (Double.parseDouble(secKillPrice) == 0) {
                                payType = "0";
                                submitPayment();
                            } else {
                                PayDialog dialog = new PayDialog(context, secKillPrice, "no", false);
                                Window window = dialog.getWindow();
                                window.setGravity(Gravity.BOTTOM);
                                window.setWindowAnimations(R.style.popwin_anim_up_style); //添加动画
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                                // The chosen value is stored in payType before submitPayment reads
                                // it.
                                dialog.setOnPayListener(new PayDialog.OnPayListener() {
                                    @Override
                                    public void onClick(String pay) {
                                        payType = pay;
                                        submitPayment();
                                    }
                                });
                            }
                        }
                        break;
                    case MSG_CHECK_RESULT:
                        // MSG_CHECK_RESULT only toasts whatever msg.obj holds.
                        Toast.makeText(context,
                                "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();

                        break;
                    case MSG_PAY_RESULT:
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResultStatus();
                        String resultStatus = resultInfo;
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            Toast.makeText(context, "支付成功",
                                    Toast.LENGTH_SHORT).show();
                            // Success and failure both open WXPayEntryActivity with payType
                            // "zhifubao", differing only in errCode "0" or "1"; the "8000" case
                            // opens nothing.
                            Intent intent = new Intent(SnatchTicketOrderActivity.this,
                                    WXPayEntryActivity.class);
                            intent.putExtra("payType", "zhifubao");
                            intent.putExtra("errCode", "0");
                            startActivity(intent);
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            // 判断resultStatus 为非"9000"则代表可能支付失败
                            // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                            Toast.makeText(context, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(context, "支付失败",
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SnatchTicketOrderActivity.this,
                                    WXPayEntryActivity.class);
                            intent.putExtra("payType", "zhifubao");
                            intent.putExtra("errCode", "1");
                            startActivity(intent);
                        }
                        break;
                }
            }
        };
    }

    /**
     * 支付
     */
    private void submitPayment() {
        ProgressDialogCallBack<String> callback = new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // An empty body is ignored with no message. A body that is not JSON leaves json
                // null and ends in the "请求失败" toast.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        // Written for every reply that parses, before its status is checked.
                        prefs.edit().putString("fromActivity", "SnatchTicketOrderActivity").commit();
                        if (json.optString("status").equals("0")) {
                            // payType "1" reads data.prepayid and "2" reads data.payInfo; both
                            // save out_trade_no and total_fee from the reply first.
                            if (payType.equals("1")) {//微信支付
                                JSONObject dataJson = null;
                                try {
                                    dataJson = json.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A new Pay helper is built for each reply, before the data check,
                                // and is given the shared handler.
                                payHelper = new Pay(context, SnatchTicketOrderActivity.this, handler);
                                if (dataJson != null) {
                                    String prepayid = dataJson.optString("prepayid");
                                    String outTradeNo = dataJson.optString("out_trade_no");
                                    // This local totalAmount shadows the field, so the saved
                                    // total_fee comes from the reply, not from the amount sent in
                                    // the request.
                                    String totalAmount = dataJson.optString("total_fee");
                                    // Only this branch writes isweixin.
                                    prefs.edit().putBoolean("isweixin", true).commit();
                                    prefs.edit().putString("out_trade_no", outTradeNo).commit();
                                    prefs.edit().putString("total_fee", totalAmount).commit();
                                    payHelper.weixin3(prepayid);
                                }
                            } else if (payType.equals("2")) {//支付宝支付
                                JSONObject dataJson = null;
                                try {
                                    dataJson = json.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                payHelper = new Pay(context, SnatchTicketOrderActivity.this, handler);
                                if (dataJson != null) {
                                    String orderInfo = dataJson.optString("payInfo");
                                    String outTradeNo = dataJson.optString("out_trade_no");
                                    String totalAmount = dataJson.optString("total_fee");
                                    prefs.edit().putString("out_trade_no", outTradeNo).commit();
                                    prefs.edit().putString("total_fee", totalAmount).commit();
                                    payHelper.zhifubao2(orderInfo);
                                }
                            } else if (payType.equals("0")) {//非支付订单

                                // A free order skips the payment SDK and goes straight to the
                                // result screen with errCode "0".
                                Intent intent = new Intent(context, WXPayEntryActivity.class);
                                intent.putExtra("errCode", "0");
                                startActivity(intent);
                            }
                        } else if (json.optString("status").equals("1000")) {
                        } else {
                            // Any other status toasts the server's msg. For a free order the
                            // result screen also opens with errCode "1", while a paid order stays
                            // on this screen.
                            Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            if (payType.equals("0")) {//非支付订单
                                Intent intent = new Intent(context, WXPayEntryActivity.class);
                                intent.putExtra("errCode", "1");
                                startActivity(intent);
                            }
                        }

                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }

        };

        // Sends the order number and amount saved from the submitOrder reply, together with the
        // payType chosen just before.
        EasyHttp.post("rushTicketPay.do")
                .params("orderMainNo", orderMainNo)
                .params("payType", payType)
                .params("totalAmount", totalAmount).execute(callback);
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        ProgressDialogCallBack<String> callback = new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // Parsing follows submitPayment: an empty body does nothing, and unparseable JSON
                // ends in the "请求失败" toast.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {
                        if (json.optString("status").equals("0")) {
                            JSONObject object = null;
                            try {
                                object = json.getJSONObject("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (object != null) {
                                String shareLink = null;
                                String shareTitle = null;
                                String orderType = null;
                                String dataId = null;
                                String shareContent = null;
                                String ticketTypeName = null;
                                String useStartDate = null;
                                String useEndDate = null;
                                String useTime = null;

                                // This local prefs shadows the field, so share and order details
                                // go to the private "Diretor" file; the request below still reads
                                // userId from the app-wide preferences.
                                SharedPreferences prefs = getSharedPreferences("Diretor", MODE_PRIVATE);
                                orderType = object.optString("orderType");
                                dataId = object.optString("dataId");
                                shareLink = object.optString("shareLink");
                                shareTitle = object.optString("shareTitle");
                                shareContent = object.optString("shareContent");
                                ticketTypeName = object.optString("ticketTypeName");
                                useStartDate = object.optString("useStartDate");
                                useEndDate = object.optString("useEndDate");
                                useTime = object.optString("useTime");
                                // These two fields feed submitPayment. optString yields "" when a
                                // key is absent, so the fields get "" rather than null here.
                                orderMainNo = object.optString("orderMainNo");
                                totalAmount = object.optString("totalAmount");
                                // Each value is committed through its own editor, one synchronous
                                // write per key.
                                prefs.edit().putString("shareLink", shareLink).commit();
                                prefs.edit().putString("shareTitle", shareTitle).commit();
                                prefs.edit().putString("shareContent", shareContent).commit();
                                prefs.edit().putString("orderType", orderType).commit();
                                prefs.edit().putString("dataId", dataId).commit();
                                prefs.edit().putString("ticketTypeName", ticketTypeName).commit();
                                prefs.edit().putString("useStartDate", useStartDate).commit();
                                prefs.edit().putString("useEndDate", useEndDate).commit();
                                prefs.edit().putString("useTime", useTime).commit();
                                prefs.edit().putString("orderMainNo", orderMainNo).commit();
                            }
                            // Posted whenever the status is "0", after the fields above are set,
                            // so the payment step sees this order's values.
                            handler.sendEmptyMessage(FLAG_GET_DATA);
                        } else {
                            // A non-zero status toasts the server's msg and stops; no payment step
                            // follows.
                            Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        AppUtils.showToast(context, "请求失败");
                    }
                }
            }
        };
        // userId is the "id" entry from the app-wide preferences, "" if it is missing. The phone
        // is read trimmed from the input at send time, so edits to the pre-filled number are used.
        EasyHttp.post("rushTicket.do")
                .params("userId", prefs.getString("id", ""))
                .params("eventTicketLunId", ticketLunId)
                .params("phone", etPhone.getText().toString().trim())
                .execute(callback);
    }

    /**
     * 检查数据是否完整
     */
    private boolean checkData() {

        // Trimmed length decides the result. Under 11 or over 15 characters fails, exactly 11 must
        // also pass Validator.isMobile, and 12 to 15 passes with no further check. For example, a
        // 14-character "+8613800138000" passes, and a 10-digit number fails.
        String phone = etPhone.getText().toString().trim();
        if (phone.length() > 15 || phone.length() < 11) {
            // Moves focus back to the field so the number can be corrected at once.
            etPhone.requestFocus();
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;

        } else if (phone.length() == 11) {

            if (!Validator.isMobile(phone)) {
                etPhone.requestFocus();
                Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down checks focus. If the focused view is an EditText and the touch lands
        // outside it, the keyboard is hidden, and the event then takes the normal Activity
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideView(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window, then to onTouchEvent if no view consumed them,
        // the same order the base Activity uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only for an EditText touched outside its bounds. Null or any other view gives
     * false, which also keeps dispatchTouchEvent from calling getWindowToken on a null view.
     */
    public boolean isTouchOutsideView(View v, MotionEvent e) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so an edge pixel counts as outside. With the field at
            // left 40, top 300, width 600 and height 100, a touch at (700, 350) gives true and one
            // at (300, 350) gives false.
            if (e.getX() > left && e.getX() < right
                    && e.getY() > top && e.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.snatch_order_tv_confirm:
                // Invalid input stops here with the toast from checkData, and no request is sent.
                if (checkData()) {
                    AppUtils.debounceClick(tvConfirm);
                    submitOrder();
                }

                break;
        }
    }

    /**
     * Turns the button orange and enables it whenever the trimmed input is non-empty, and gray and
     * disabled otherwise; a field of only spaces counts as empty. Length rules are left to
     * checkData on tap.
     */
    protected void updateConfirmButton() {
        String passenger = etPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(passenger)) {
            tvConfirm.setEnabled(true);
            tvConfirm.setBackgroundColor(Color.parseColor("#ff6809"));
        } else {
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundColor(Color.GRAY);
        }
    }

}
