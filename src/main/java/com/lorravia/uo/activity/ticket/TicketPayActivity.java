/*
 * Fills the order summary from the intent extras and the shared ticket list, prefills the phone
 * from preferences, and on confirm runs a chain: checkPhone, submitOrder, choosePayment, then
 * submitPayment. Each step starts the next from its success callback, and the fields orderUuid,
 * totalPrice and payType carry what one step learns to the next. WeChat and Alipay payments are
 * handed to Pay; Alipay's outcome comes back through the handler, which opens the result screen
 * through showResult, while balance and free orders open it straight from the payment answer.
 * Preferences carry the order's details on to the result screen.
 */
package com.lorravia.uo.activity.ticket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.tenniscircle.PayDialog;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.TicketBaen;
import com.lorravia.uo.bean.TicketTabBaen;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.Validator;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单 for normal tickets, opened from 购买门票 (Ticket_2Activity) with the chosen sessions
 * ("changCiNumJsonStr": ticketPriceAndNumId and yuDingNum of each) and the totals; the chosen
 * tickets themselves are in MyApplication.ticketTabs. Two steps as for flash-sale tickets: the order
 * is made (saveTicketOrder.do), then paid the way any unpaid order is paid (newCommonPay.do with
 * the order's uuid): by balance, WeChat or Alipay, chosen in the pay dialog; a free order is
 * settled without the dialog. The result screen (WXPayEntryActivity) shows the outcome.
 */
public class TicketPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private static final String TAG = "TicketPayActivity";
    /** Alipay's answer, posted by Pay. */
    private static final int MSG_PAY_RESULT = 3;

    /**
     * context is this activity, used for toasts and dialogs; prefs is the application's shared
     * preferences, read for the user id and phone and written for the result screen.
     */
    private Context context;
    private SharedPreferences prefs;
    private EditText phoneEdit;
    private TextView confirmButton;

    /**
     * Extras passed on to saveTicketOrder.do; a missing one is sent as an empty string.
     */
    private String eventTicketId;
    private String changCiNumJsonStr;
    /**
     * Starts as the intent's total and is replaced by the order's totalAmount when the server
     * sends one, so choosePayment judges the amount actually ordered.
     */
    private String totalPrice;
    /** Set from the order answer; the payment sends it. */
    private String orderUuid;
    /**
     * Set by choosePayment, from the dialog or as "0" for a free order, and read by submitPayment
     * to pick its branch.
     */
    private String payType;
    /**
     * Holds the Pay object of the latest WeChat or Alipay payment.
     */
    private Pay payHelper;

    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper: a
     * message posted from any thread is handled where the toasts and startActivity can run.
     */
    private final Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Only Alipay answers are handled; a message with any other what is dropped.
            if (msg.what != MSG_PAY_RESULT) {
                return;
            }
            // PayResult is built from the Map in msg.obj, and its resultStatus chooses the branch.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                showResult("0", true);
            } else if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                showResult("1", true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_ticket_pay);
        context = this;
        prefs = MyApplication.getInstance().prefs;
        Intent intent = getIntent();
        eventTicketId = intent.getStringExtra("eventTicketId");
        changCiNumJsonStr = intent.getStringExtra("changCiNumJsonStr");
        // Prices and counts arrive as strings and are only displayed; totalPrice alone is kept for
        // the payment steps.
        totalPrice = intent.getStringExtra("total_price");
        String totalNum = intent.getStringExtra("total_num");
        String totalOriginalPrice = intent.getStringExtra("total_original_price");

        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("确认订单");
        ((TextView) findViewById(R.id.ticket_pay_tv_title)).setText(intent.getStringExtra("ticketTitle"));
        ((TextView) findViewById(R.id.ticket_pay_tv_address)).setText(intent.getStringExtra("address"));
        ((TextView) findViewById(R.id.item_tv_price)).setText("¥" + totalPrice + "/" + totalNum + "张");
        TextView originalPriceView = (TextView) findViewById(R.id.item_tv_original_price);
        // The original price is shown, struck through, only when present and different from the
        // price paid, e.g. 120 against 100. The comparison is on text, so "100" and "100.00" count
        // as different.
        if (totalOriginalPrice != null && !totalOriginalPrice.equals(totalPrice)) {
            originalPriceView.setText("¥" + totalOriginalPrice);
            // setFlags replaces all paint flags, so anti-aliasing is set again together with the
            // strike-through.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        showTickets((LinearLayout) findViewById(R.id.ticket_pay_ticket_layout));

        phoneEdit = (EditText) findViewById(R.id.ticket_pay_et_phone);
        // The stored phone prefills the field with the cursor at its end; with none stored the
        // field starts empty.
        String phone = prefs.getString("phone", "");
        phoneEdit.setText(phone);
        phoneEdit.setSelection(phone.length());
        confirmButton = (TextView) findViewById(R.id.ticket_pay_tv_confirm);
        confirmButton.setOnClickListener(this);
    }

    /** Each chosen ticket group with the date, weekday, time and count of each ticket. */
    private void showTickets(LinearLayout container) {
        // Without a ticket list no groups are shown and the rest of the screen still loads.
        List<TicketTabBaen> tabs = MyApplication.ticketTabs;
        if (tabs == null) {
            return;
        }
        for (TicketTabBaen tab : tabs) {
            // Each group gets its own inflated view holding one row per ticket, and is added to
            // the container after its rows are filled.
            View groupView = LayoutInflater.from(this).inflate(R.layout.item_ticketpay_success_list2, null);
            ((TextView) groupView.findViewById(R.id.item_name)).setText(tab.getName() + ":");
            LinearLayout list = (LinearLayout) groupView.findViewById(R.id.item_ticket_list);
            List<TicketBaen> tickets = tab.getList();
            if (tickets != null) {
                for (TicketBaen ticket : tickets) {
                    View row = LayoutInflater.from(this).inflate(R.layout.item_ticketpay_success_content_list, null);
                    TextView dateText = (TextView) row.findViewById(R.id.item_date);
                    TextView weekText = (TextView) row.findViewById(R.id.item_week);
                    // Type "4" tickets cover a date range, shown as start~end with the two
                    // weekdays joined by 至; every other type shows the start date alone.
                    if ("4".equals(ticket.getTicketType())) {
                        dateText.setText(AppUtils.toShortMonthDay(ticket.getTicketUseStartDate()) + "~"
                                + AppUtils.toShortMonthDay(ticket.getTicketUseEndDate()));
                        weekText.setText(AppUtils.getWeekdayShort(AppUtils.parseDate(ticket.getTicketUseStartDate()))
                                + "至" + AppUtils.getWeekdayShort(AppUtils.parseDate(ticket.getTicketUseEndDate())));
                    } else {
                        dateText.setText(AppUtils.toShortMonthDay(ticket.getTicketUseStartDate()));
                        weekText.setText(AppUtils.getWeekdayShort(AppUtils.parseDate(ticket.getTicketUseStartDate())));
                    }
                    ((TextView) row.findViewById(R.id.item_time)).setText(ticket.getTicketUseTime());
                    ((TextView) row.findViewById(R.id.item_num)).setText("(" + ticket.getNum() + "张)");
                    list.addView(row);
                }
            }
            container.addView(groupView);
        }
    }

    /** 11 to 15 characters; exactly 11 must be a mobile number. */
    private boolean checkPhone(String phone) {
        // A failing entry gets the focus back with a toast. Length decides first, so 10 characters
        // fail and 12 to 15 characters pass with no format check; only an entry of exactly 11 is
        // passed to Validator.isMobile.
        if (phone.length() > 15 || phone.length() < 11
                || (phone.length() == 11 && !Validator.isMobile(phone))) {
            phoneEdit.requestFocus();
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /** Step 1: makes the order; then the payment is chosen. */
    private void submitOrder(String phone) {
        // The user id comes from preferences, and null extras are sent as empty strings.
        EasyHttp.post("saveTicketOrder.do")
                .params("userId", prefs.getString("id", ""))
                .params("eventTicketId", eventTicketId == null ? "" : eventTicketId)
                .params("changCiNumJsonStr", changCiNumJsonStr == null ? "" : changCiNumJsonStr)
                .params("phone", phone)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        // super.onError lets the base callback finish its own error handling
                        // before the message is shown.
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // A null result ends the step quietly; parse has already shown any toast
                        // that applies.
                        JSONObject json = parse(response);
                        if (json == null) {
                            return;
                        }
                        // status is compared as text; optString turns a numeric 0 into "0", so
                        // both forms pass.
                        if (!"0".equals(json.optString("status"))) {
                            Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            AppUtils.showToast(context, "请求失败");
                            return;
                        }
                        // Kept for submitPayment; optString gives an empty string when uuid is
                        // absent, and that is what the payment then sends.
                        orderUuid = data.optString("uuid");
                        String totalAmount = data.optString("totalAmount");
                        // An empty totalAmount keeps the intent's total.
                        if (!TextUtils.isEmpty(totalAmount)) {
                            totalPrice = totalAmount;
                        }
                        // The result screen reads these: the order number, and what a share of
                        // the bought tickets links to.
                        prefs.edit().putString("orderMainNo", data.optString("orderMainNo"))
                                .putString("orderType", data.optString("orderType"))
                                .putString("dataId", data.optString("dataId"))
                                .putString("shareLink", data.optString("shareLink"))
                                .putString("shareTitle", data.optString("shareTitle"))
                                .putString("shareContent", data.optString("shareContent"))
                                .commit();
                        // Runs only after the order data has been committed, so the result screen
                        // can find it.
                        choosePayment();
                    }
                });
    }

    private void choosePayment() {
        // A zero total skips the dialog and pays as type "0", so e.g. "0.00" goes straight to
        // newCommonPay.do.
        if (isFree(totalPrice)) {
            payType = "0";
            submitPayment();
            return;
        }
        PayDialog dialog = new PayDialog(context, totalPrice, "no", false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.popwin_anim_up_style);
        }
        // Touches outside the dialog don't dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The choice is stored and the payment request is sent at once.
        dialog.setOnPayListener(new PayDialog.OnPayListener() {
            @Override
            public void onClick(String pay) {
                payType = pay;
                submitPayment();
            }
        });
    }

    /**
     * BigDecimal compares by value after trimming, so "0", "0.00" and " 0 " all count as free;
     * empty or non-numeric text is not free and leads to the dialog.
     */
    private static boolean isFree(String price) {
        if (TextUtils.isEmpty(price)) {
            return false;
        }
        try {
            return new BigDecimal(price.trim()).signum() == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Step 2: pays the order with the chosen pay type. */
    private void submitPayment() {
        // vipId and ccuhId are always sent as "0" from this screen.
        EasyHttp.post("newCommonPay.do")
                .params("uuid", orderUuid == null ? "" : orderUuid)
                .params("payType", payType)
                .params("vipId", "0")
                .params("ccuhId", "0")
                .params("userId", prefs.getString("id", ""))
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        JSONObject json = parse(response);
                        if (json == null) {
                            return;
                        }
                        // fromActivity is written for every answer that parses, including ones the
                        // server refuses.
                        prefs.edit().putString("fromActivity", "TicketPayActivity").commit();
                        if (!"0".equals(json.optString("status"))) {
                            Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        JSONObject data = json.optJSONObject("data");
                        // WeChat needs a prepay id and Alipay a pay string, both taken from data;
                        // when data is missing the branch does nothing.
                        if ("1".equals(payType)) {
                            if (data != null) {
                                // The trade number and fee are committed before Pay starts the
                                // payment.
                                prefs.edit().putBoolean("isweixin", true)
                                        .putString("out_trade_no", data.optString("out_trade_no"))
                                        .putString("total_fee", data.optString("total_fee")).commit();
                                // Pay gets this activity and the handler that receives
                                // MSG_PAY_RESULT.
                                payHelper = new Pay(context, TicketPayActivity.this, handler);
                                payHelper.weixin3(data.optString("prepayid"));
                            }
                        } else if ("2".equals(payType)) {
                            if (data != null) {
                                prefs.edit().putString("out_trade_no", data.optString("out_trade_no"))
                                        .putString("total_fee", data.optString("total_fee")).commit();
                                payHelper = new Pay(context, TicketPayActivity.this, handler);
                                payHelper.zhifubao2(data.optString("payInfo"));
                            }
                        } else {
                            // Balance and free orders are settled by this request.
                            showResult("0", false);
                        }
                    }
                });
    }

    private JSONObject parse(String response) {
        // An empty body returns null without a toast; only unparsable text shows one.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            AppUtils.showToast(context, "请求失败");
            return null;
        }
    }

    /** The result screen; an Alipay outcome is marked so, as WeChat's comes through the SDK. */
    private void showResult(String errCode, boolean alipay) {
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        if (alipay) {
            intent.putExtra("payType", "zhifubao");
        }
        intent.putExtra("errCode", errCode);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ticket_pay_tv_confirm:
                // Trimmed before the check, so surrounding spaces don't count toward the 11 to 15
                // characters.
                String phone = phoneEdit.getText().toString().trim();
                if (checkPhone(phone)) {
                    // debounceClick is applied to the confirm button only once the phone is valid,
                    // just before the order request starts.
                    AppUtils.debounceClick(confirmButton);
                    submitOrder(phone);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause are paired so MobclickAgent can time each
        // visit to this page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
