/*
 * Shows a bottom-anchored sheet where the user picks one of up to four payment ways for a fixed
 * price and confirms it. findAllView wires the views and makes "1" the default choice. loadBalance
 * fetches the user record, caches its amount in shared preferences and prints it. onClick keeps
 * selectedPayType and the four selection icons in step. The yue row compares the cached "amount"
 * with price, so until the request returns it checks whatever value was stored earlier. Confirm
 * hands selectedPayType to OnPaySelectListener and closes the dialog, while an empty type blocks
 * it.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.UserBean;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private SharedPreferences prefs;

    private LinearLayout bottomLayout;
    private RelativeLayout topLayout;

    private ImageView closeButton; //关闭
    private TextView priceText; //付款金额
    private TextView originalPriceView;
    private LinearLayout payLayout;//支付布局

    private TextView confirmButton; //确定支付

    private RelativeLayout weixinLayout; //微信支付布局
    private ImageView weixinSelect;//微信支付选中
    private RelativeLayout zhifubaoLayout; //支付宝支付布局
    private ImageView zhifubaoSelect;//支付宝支付选中
    private RelativeLayout yueLayout; //余额支付布局
    private ImageView yueSelect;//余额支付选中
    private TextView balanceText; //余额
    private TextView yueStatus;
    private RelativeLayout memberLayout; //会员卡支付布局
    private ImageView memberSelect;//会员卡支付选中
    private TextView memberText;
    private View memberLayoutLine;

    /**
     * Code of the chosen payment: "1" by default, then "2", "0" or "3" as rows are tapped, or ""
     * after a failed balance check, which confirm refuses.
     */
    private String selectedPayType;
    private OnPaySelectListener listener;
    //支付回调
    public void setListener(OnPaySelectListener listener) {
        // Without a listener, confirm still closes the dialog but the choice goes nowhere.
        this.listener = listener;
    }

    private String price;
    private String original;
    /**
     * Null or empty hides the member row and the struck-through original price; otherwise it must
     * be numeric text, because a member tap compares it with price as a BigDecimal.
     */
    private String memberBalance;
    private boolean flag;
    /**
     * Sets only the status label and whether a yue tap is accepted; the row is shown either way.
     */
    private boolean yueEnabled;
    /**
     * When true, the member row refuses every tap, whatever the balance.
     */
    private boolean hasFirstOrderDiscount;

    /**
     * Only stores values, and views are built in onCreate. price must be numeric text because the
     * yue and member checks parse it with BigDecimal.
     */
    public PaymentDialog(Context context, String price, String originalPrice, String days, String memberBalance, boolean yueEnabled, boolean hasFirstOrderDiscount) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.price = price;
        this.original = originalPrice;
        this.memberBalance = memberBalance;
        this.yueEnabled = yueEnabled;
        this.hasFirstOrderDiscount = hasFirstOrderDiscount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay4);
        prefs = MyApplication.getInstance().prefs;

        findAllView();

        // Runs after findAllView because its callback writes into balanceText.
        loadBalance();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so the layout exists before the window is
        // pinned to the bottom at full width, with zero decor padding and the slide animation.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom);
        window.setAttributes(params);
    }

    private void findAllView() {
        closeButton = (ImageView) findViewById(R.id.pop_close);
        closeButton.setOnClickListener(this);

        priceText = (TextView) findViewById(R.id.pay_tv_price);
        originalPriceView = (TextView) findViewById(R.id.pay_original_price);
        confirmButton = (TextView) findViewById(R.id.pop_event_zhifu);
        confirmButton.setOnClickListener(this);

        weixinLayout = (RelativeLayout) findViewById(R.id.weixin_layout);
        weixinLayout.setOnClickListener(this);
        weixinSelect = (ImageView) findViewById(R.id.event_weixin_select);
        zhifubaoLayout = (RelativeLayout) findViewById(R.id.zhifubao_layout);
        zhifubaoLayout.setOnClickListener(this);
        zhifubaoSelect = (ImageView) findViewById(R.id.event_zhifubao_select);
        yueLayout = (RelativeLayout) findViewById(R.id.yue_layout);
        yueLayout.setOnClickListener(this);
        yueSelect = (ImageView) findViewById(R.id.event_yue_select);
        balanceText = (TextView) findViewById(R.id.event_yue_text);
        yueStatus = (TextView) findViewById(R.id.event_yue_status);
        memberLayout = (RelativeLayout) findViewById(R.id.member_layout);
        memberLayout.setOnClickListener(this);
        memberSelect = (ImageView) findViewById(R.id.event_member_select);
        memberText = (TextView) findViewById(R.id.event_member_text);
        memberLayoutLine = findViewById(R.id.member_layout_line);

        //默认选中微信支付
        selectedPayType = "1";
        weixinSelect.setSelected(true);
        zhifubaoSelect.setSelected(false);
        yueSelect.setSelected(false);
        memberSelect.setSelected(false);

        //底部
        bottomLayout = findViewById(R.id.dialog_bottom_layout);
        // bottomLayout and topLayout get listeners only so onClick can swallow their taps and
        // leave the sheet open; payLayout is not matched there and falls through to dismiss.
        bottomLayout.setOnClickListener(this);
        //顶部
        topLayout = findViewById(R.id.dialog_top_layout);
        topLayout.setOnClickListener(this);
        payLayout = findViewById(R.id.dialog_pay);
        payLayout.setOnClickListener(this);

        // The price is printed exactly as passed, with no rounding, so "30" shows "¥30". The
        // original price appears, struck through, only when a member balance exists.
        if (memberBalance == null || "".equals(memberBalance)) {
            memberLayout.setVisibility(View.GONE);
            memberLayoutLine.setVisibility(View.GONE);
            priceText.setText("¥" + price);
            originalPriceView.setVisibility(View.GONE);
        } else {
            memberLayout.setVisibility(View.VISIBLE);
            memberLayoutLine.setVisibility(View.VISIBLE);
            memberText.setText("(" + memberBalance + "元)");
            priceText.setText("¥" + price);
            originalPriceView.setVisibility(View.VISIBLE);
            originalPriceView.setText("¥" + original);
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Only the label changes here; onClick refuses taps on a disabled yue row.
        if (yueEnabled) {
            yueStatus.setText("余额支付");
        } else {
            yueStatus.setText("不可用");
        }
    }

    private void loadBalance() {
        // Sends the stored "id" as userId, or an empty string when none is stored. The callback
        // arrives later, possibly after the user has already tapped a row.
        EasyHttp.post("myInfo.do")
                .params("userId", prefs.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An unparsable body only prints the stack trace and leaves object null,
                        // so the balance text and the cache stay as they were.
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (object != null) {
                                JSONObject data = object.optJSONObject("data");
                                // A response missing the "data" or "user" object is ignored.
                                JSONObject userJson = data == null ? null : data.optJSONObject("user");
                                if (userJson == null) return;
                                // "weuser" holds the user as a nested JSON string, which fastjson
                                // parses separately. commit() writes the amount synchronously, so
                                // the next yue tap reads the new value.
                                UserBean bean = JSON.parseObject(userJson.optString("weuser"), UserBean.class);
                                prefs.edit().putString("amount", bean.getAmount()).commit();

                                // Shows the value read back from preferences, the same one the yue
                                // check will use.
                                balanceText.setText("(" + prefs.getString("amount", "") + "元)");
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each selection branch clears the other three icons so that one icon at most is selected,
        // and returns before the trailing dismiss so the sheet stays open.
        if (v == weixinLayout) {
            selectedPayType = "1";
            weixinSelect.setSelected(true);
            zhifubaoSelect.setSelected(false);
            yueSelect.setSelected(false);
            memberSelect.setSelected(false);
            // Re-applies the same price display as findAllView; the amount does not depend on the
            // payment way.
            if (memberBalance == null || "".equals(memberBalance)) {
                priceText.setText("¥" + price);
                originalPriceView.setVisibility(View.GONE);
            } else {
                priceText.setText("¥" + price);
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText("¥" + original);
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            return;
        } else if (v == zhifubaoLayout) {
            selectedPayType = "2";
            weixinSelect.setSelected(false);
            zhifubaoSelect.setSelected(true);
            yueSelect.setSelected(false);
            memberSelect.setSelected(false);
            if (memberBalance == null || "".equals(memberBalance)) {
                priceText.setText("¥" + price);
                originalPriceView.setVisibility(View.GONE);
            } else {
                priceText.setText("¥" + price);
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText("¥" + original);
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            return;
        } else if (v == yueLayout) {
            if (yueEnabled) {
                // "0" is used only when nothing is cached. With amount "20.00" and price "25",
                // compareTo gives -1: a toast shows, all icons clear and the type becomes "", so
                // confirm refuses. "25.00" against "25" gives 0, since compareTo ignores scale,
                // and the row is selected.
                String acount = prefs.getString("amount", "0");
                if (new BigDecimal(acount).compareTo(new BigDecimal(price)) == -1) {
                    AppUtils.showToast(context, "余额不足，请立即充值");
                    selectedPayType = "";
                    weixinSelect.setSelected(false);
                    zhifubaoSelect.setSelected(false);
                    yueSelect.setSelected(false);
                    memberSelect.setSelected(false);
                } else {
                    selectedPayType = "0";
                    weixinSelect.setSelected(false);
                    zhifubaoSelect.setSelected(false);
                    yueSelect.setSelected(true);
                    memberSelect.setSelected(false);
                    if (memberBalance == null || "".equals(memberBalance)) {
                        priceText.setText("¥" + price);
                        originalPriceView.setVisibility(View.GONE);
                    } else {
                        priceText.setText("¥" + price);
                        originalPriceView.setVisibility(View.VISIBLE);
                        originalPriceView.setText("¥" + original);
                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                }
            } else {
                // A disabled yue row only shows a toast and keeps the previous selection.
                AppUtils.showToast(context, "余额支付不可用");
            }
            return;
        } else if (v == memberLayout) {
            // The first-order discount excludes the member card, so the previous selection is kept
            // untouched.
            if (hasFirstOrderDiscount) {
                AppUtils.showToast(context, "首单优惠不能与会员卡同时使用");
            } else {
                // The row is GONE when memberBalance is empty, so a tap here means it holds text.
                // A shortfall clears every selection, just as in the yue branch.
                if (new BigDecimal(memberBalance).compareTo(new BigDecimal(price)) == -1) {
                    AppUtils.showToast(context, "场馆会员余额不足，请立即充值");
                    selectedPayType = "";
                    weixinSelect.setSelected(false);
                    zhifubaoSelect.setSelected(false);
                    yueSelect.setSelected(false);
                    memberSelect.setSelected(false);
                } else {
                    selectedPayType = "3";
                    weixinSelect.setSelected(false);
                    zhifubaoSelect.setSelected(false);
                    yueSelect.setSelected(false);
                    memberSelect.setSelected(true);
                    priceText.setText("¥" + price);
                    originalPriceView.setVisibility(View.VISIBLE);
                    originalPriceView.setText("¥" + original);
                    originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
            return;
        } else if (v == confirmButton) {
            // Returns before dismiss so the user can still pick a way.
            if (selectedPayType == null || "".equals(selectedPayType)) {
                Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
            // Debounces the button, then notifies, then closes, so each accepted confirm reports
            // once before the dialog goes away.
            AppUtils.debounceClick(confirmButton);
            if (listener != null) {
                listener.onClick(selectedPayType);
            }
            dismiss();
        } else if (v == closeButton) {
            dismiss();
        } else if (v == bottomLayout) {
            // Taps on the sheet's own panels are absorbed without closing it.
            return;
        } else if (v == topLayout) {
            return;
        } else {
            // Any other registered view, including payLayout, closes the sheet.
            dismiss();
        }

        // Reached only from the confirm, close and fallback branches, because every selection and
        // panel branch has already returned.
        dismiss();
    }

    //选择支付方式 0：余额支付 1：微信支付 2：支付宝支付 3：会员卡支付
    public interface OnPaySelectListener {
        /**
         * Called with the code just before the dialog dismisses itself.
         */
        void onClick(String payType);
    }
}
