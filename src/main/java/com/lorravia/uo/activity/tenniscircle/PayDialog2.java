/*
 * A bottom-anchored dialog where the user picks one payment method, sees the price due for it, and
 * passes the chosen code to the caller. onCreate binds the views and preselects a method: the
 * member-card row when no discount applies and a card figure is given, otherwise code "1". It then
 * fills the price labels and starts loadBalanceInfo, which shows the in-app balance and caches it
 * under the "amount" preference that the balance row reads. onClick routes taps by view identity:
 * method rows rewrite payType and the marks, and the pay button checks card funds for code "3"
 * before calling OnPayListener and dismissing.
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
import com.lorravia.uo.bean.BalanceInfoBean;
import com.lorravia.uo.bean.QRCardsBean;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every registered view shares the one onClick, which
 * tells them apart by comparing references.
 */
public class PayDialog2 extends Dialog implements View.OnClickListener {

    private TextView closeButton;
    private TextView payButton;
    /**
     * Rows the user taps to choose a method; each is registered in onCreate with this dialog as
     * its click listener.
     */
    private RelativeLayout weixinLayout, zhifubaoLayout, yueLayout, memberLayout, zhounianLayout, cardLayout, overseasCardLayout;
    private TextView yueTextView, memberTextView, zhounianBalanceView, payPriceView, originalPriceView, zhounianTitleView, memberTitleView, cardTypeView, vipCardDisView, quaCardDisView;
    /**
     * Selection marks, one per method row. Each method-row tap sets its own mark and clears the
     * others by hand, so a new row needs its mark added to every such block.
     */
    private ImageView weixinSelectView, zhifubaoSelectView, yueSelectView, memberSelectView, memberIconView, zhounianSelectView, cardSelectView, overseasCardSelectView;
    private TextView yueStatusView;
    private View memberLayoutLine, zhounianLayoutLine, orderLineView, orderLine1View;
    private LinearLayout payLayout, bottomLayout;
    private RelativeLayout topLayout;
    // "1" WeChat, "2" Alipay, "0" balance, "3" member card, "11" anniversary card, "5" card, "6" overseas card, "" none
    private String payType;
    /**
     * Used for toasts and for loading the member-row icon in onCreate.
     */
    private Context context;
    /**
     * Told the chosen payType when the pay button accepts; may stay null, in which case the pay
     * button only dismisses.
     */
    private OnPayListener payListener;
    /**
     * When set, replaces the close button's default dismiss, so the listener is then responsible
     * for closing.
     */
    private OnCloseListener closeListener;
    /**
     * Money figures kept as strings after formatting. In the code, price is the base amount, and
     * rechargeBalance and storedValueBalance are the amounts charged through the member row.
     * qualifyCardAmount and storedValueAmount are the card funds compared against those amounts. A
     * null or empty value means "not provided" throughout.
     */
    private String price, rechargeBalance, qualifyCardAmount, storedValueBalance, storedValueAmount, discount, couponDeduction;
    /**
     * Preferences read for "username" and "id", written with "amount" by loadBalanceInfo and read
     * again by the balance row.
     */
    private SharedPreferences prefs;
    /**
     * When true, each price label computed from it shows price minus discount plus extraFee, and
     * the member row is hidden.
     */
    private boolean hasDiscount;
    /**
     * False labels the balance row "不可用" and makes tapping it show a toast instead of selecting
     * it.
     */
    private boolean available;
    /**
     * Card descriptions. Entries with card type "1" feed the stored-value line and entries with
     * card type "2" feed the qualifying-card line.
     */
    private List<QRCardsBean> qrCards;
    /**
     * Added to the displayed amounts. It must be non-null, since it goes straight into
     * BigDecimal.add.
     */
    private BigDecimal extraFee;
    /**
     * Only the value "课程" lets the anniversary-card row appear after the balance request.
     */
    private String category;

    /**
     * Stores the inputs only; no views exist yet, so all rendering waits for onCreate.
     */
    public PayDialog2(Context context, String price, String rechargeBalance, String qualifyCardAmount,
                      String storedValueBalance, String storedValueAmount, boolean hasDiscount,
                      String discount, String couponDeduction, boolean available, List<QRCardsBean> qrCards, BigDecimal extraFee, String category) {
        super(context, R.style.DialogStyle);
        this.context = context;

        // Each money string passes through AppUtils.formatMoneyTwoDecimals once here, so every
        // later parse and comparison sees the formatted text.
        this.price = AppUtils.formatMoneyTwoDecimals(price);
        this.rechargeBalance = AppUtils.formatMoneyTwoDecimals(rechargeBalance);
        this.qualifyCardAmount = AppUtils.formatMoneyTwoDecimals(qualifyCardAmount);
        this.storedValueBalance = AppUtils.formatMoneyTwoDecimals(storedValueBalance);
        this.storedValueAmount = AppUtils.formatMoneyTwoDecimals(storedValueAmount);

        this.hasDiscount = hasDiscount;
        this.discount = AppUtils.formatMoneyTwoDecimals(discount);
        this.couponDeduction = AppUtils.formatMoneyTwoDecimals(couponDeduction);
        this.available = available;
        // The list reference is kept as given, so entries the caller changes before onCreate show
        // up in the card lines.
        this.qrCards = qrCards;
        this.extraFee = extraFee;
        this.category = category;
    }

    /**
     * Runs when the dialog is first shown or created. It binds every view, sets the initial method
     * and price, fills the card-discount lines and fires the balance request. All view fields are
     * null until this has run, and onClick relies on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay4);
        // Taken from MyApplication.getInstance() rather than created here. The same object is read
        // in onCreate and onClick and written in loadBalanceInfo.
        prefs = MyApplication.getInstance().prefs;

        closeButton = findViewById(R.id.pop_close);
        closeButton.setOnClickListener(this);//关闭按钮

        payPriceView = findViewById(R.id.pay_tv_price);
        originalPriceView = findViewById(R.id.pay_original_price);
        payButton = findViewById(R.id.pop_event_zhifu);
        payButton.setOnClickListener(this);//立即支付按钮

        weixinLayout = findViewById(R.id.weixin_layout);
        weixinLayout.setOnClickListener(this);
        weixinSelectView = findViewById(R.id.event_weixin_select);//微信

        zhifubaoLayout = findViewById(R.id.zhifubao_layout);
        zhifubaoLayout.setOnClickListener(this);
        zhifubaoSelectView = findViewById(R.id.event_zhifubao_select);//支付宝

        yueLayout = findViewById(R.id.yue_layout);
        yueLayout.setOnClickListener(this);
        yueSelectView = findViewById(R.id.event_yue_select);
        yueTextView = findViewById(R.id.event_yue_text);//余额
        yueStatusView = findViewById(R.id.event_yue_status);

        memberLayout = findViewById(R.id.member_layout);
        memberLayout.setOnClickListener(this);
        memberSelectView = findViewById(R.id.event_member_select);
        memberTextView = findViewById(R.id.event_member_text);
        memberLayoutLine = findViewById(R.id.member_layout_line);
        memberIconView = findViewById(R.id.event_member);
        memberTitleView = findViewById(R.id.event_member_title);

        zhounianLayoutLine = findViewById(R.id.zhounian_layout_line);
        zhounianLayout = findViewById(R.id.zhounian_layout);
        zhounianLayout.setOnClickListener(this);
        zhounianTitleView = findViewById(R.id.event_zhounian_title);
        zhounianBalanceView = findViewById(R.id.event_zhounian_text);
        zhounianSelectView = findViewById(R.id.event_zhounian_select);

        cardLayout = findViewById(R.id.card_layout);
        cardLayout.setOnClickListener(this);
        cardSelectView = findViewById(R.id.event_card_select);

        overseasCardLayout = findViewById(R.id.overseas_card_layout);
        overseasCardLayout.setOnClickListener(this);
        overseasCardSelectView = findViewById(R.id.event_overseas_card_select);

        // Code "1" is the default, and the discount-free branches below may switch it to "3". Only
        // four marks are reset here, so the card, overseas-card and anniversary marks keep their
        // layout state.
        payType = "1";
        weixinSelectView.setSelected(true);
        zhifubaoSelectView.setSelected(false);
        yueSelectView.setSelected(false);
        memberSelectView.setSelected(false);

        bottomLayout = findViewById(R.id.dialog_bottom_layout);
        bottomLayout.setOnClickListener(this);
        topLayout = findViewById(R.id.dialog_top_layout);
        topLayout.setOnClickListener(this);
        payLayout = findViewById(R.id.dialog_pay);
        payLayout.setOnClickListener(this);
        cardTypeView = findViewById(R.id.order_tv_cardtype);
        vipCardDisView = findViewById(R.id.order_tv_vipcard_dis);
        quaCardDisView = findViewById(R.id.order_tv_quacard_dis);
        orderLineView = findViewById(R.id.order_line);
        orderLine1View = findViewById(R.id.order_line1);
        // In the discount case the member row is hidden, so the member card cannot be chosen and
        // the pay type stays "1".
        if (hasDiscount) {
            memberLayout.setVisibility(View.GONE);
            // For price "100.00", discount "20.00" and extraFee 5 this shows ¥85.00. setScale(2,
            // HALF_UP) keeps two decimals whatever the scale of extraFee.
            payPriceView.setText("¥" + new BigDecimal(price).subtract(new BigDecimal(discount)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP));
            originalPriceView.setVisibility(View.VISIBLE);
            // No setScale here, so the result takes the larger scale of the two operands. "100.00"
            // plus 5 gives 105.00, but plus 5.125 would give 105.125.
            originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
            // setFlags replaces the whole flag set rather than adding to it, which drops
            // antialiasing; the next line turns it back on.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceView.getPaint().setAntiAlias(true);
        } else {
            // The first two branches both use the qualifying-card figures, so when both figures
            // are given, rechargeBalance wins over storedValueBalance.
            if ((rechargeBalance != null && !"".equals(rechargeBalance)) && (storedValueBalance != null && !"".equals(storedValueBalance))) {//如果资格卡和储值卡都有余额
                payType = "3";
                weixinSelectView.setSelected(false);
                zhifubaoSelectView.setSelected(false);
                yueSelectView.setSelected(false);
                memberSelectView.setSelected(true);
                memberLayout.setVisibility(View.VISIBLE);
                memberLayoutLine.setVisibility(View.VISIBLE);
                // Shows the card's funds, not the price; the price comes from rechargeBalance just
                // below.
                memberTextView.setText("(" + qualifyCardAmount + "元)");
                memberIconView.setBackground(context.getResources().getDrawable(R.drawable.tenniscircle_authentication_member));//资格卡
                memberTitleView.setText("资格卡");
                if (couponDeduction != null && !"".equals(couponDeduction)) {
                    // Example: rechargeBalance "80.00", couponDeduction "10.00" and extraFee 2.5
                    // give ¥72.50. couponDeduction must parse as a number once it is non-empty.
                    payPriceView.setText("¥" + new BigDecimal(rechargeBalance).subtract(new BigDecimal(couponDeduction)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                } else {
                    // Without a coupon the sum is not rescaled; the scale rule is the same as for
                    // the struck-through price.
                    payPriceView.setText("¥" + new BigDecimal(rechargeBalance).add(extraFee));
                }
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.getPaint().setAntiAlias(true);
            } else if ((rechargeBalance != null && !"".equals(rechargeBalance)) && (storedValueBalance == null || "".equals(storedValueBalance))) {//如果只有资格卡
                payType = "3";
                weixinSelectView.setSelected(false);
                zhifubaoSelectView.setSelected(false);
                yueSelectView.setSelected(false);
                memberSelectView.setSelected(true);
                memberLayout.setVisibility(View.VISIBLE);
                memberLayoutLine.setVisibility(View.VISIBLE);
                memberTextView.setText("(" + qualifyCardAmount + "元)");
                memberIconView.setBackground(context.getResources().getDrawable(R.drawable.tenniscircle_authentication_member));//资格卡
                memberTitleView.setText("资格卡");
                if (couponDeduction != null && !"".equals(couponDeduction)) {
                    payPriceView.setText("¥" + new BigDecimal(rechargeBalance).subtract(new BigDecimal(couponDeduction)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                } else {
                    payPriceView.setText("¥" + new BigDecimal(rechargeBalance).add(extraFee));
                }
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.getPaint().setAntiAlias(true);
            } else if ((rechargeBalance == null || "".equals(rechargeBalance)) && (storedValueBalance != null && !"".equals(storedValueBalance))) {//如果只有储值卡
                payType = "3";
                weixinSelectView.setSelected(false);
                zhifubaoSelectView.setSelected(false);
                yueSelectView.setSelected(false);
                memberSelectView.setSelected(true);
                memberLayout.setVisibility(View.VISIBLE);
                memberLayoutLine.setVisibility(View.VISIBLE);
                memberTextView.setText("(" + storedValueAmount + "元)");
                memberIconView.setBackground(context.getResources().getDrawable(R.drawable.tenniscircle_authentication_member));
                memberTitleView.setText("储值卡");
                if (couponDeduction != null && !"".equals(couponDeduction)) {
                    payPriceView.setText("¥" + new BigDecimal(storedValueBalance).subtract(new BigDecimal(couponDeduction)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                } else {
                    payPriceView.setText("¥" + new BigDecimal(storedValueBalance).add(extraFee));
                }
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.getPaint().setAntiAlias(true);
            } else {//资格卡和储值卡都没有
                if (couponDeduction != null && !"".equals(couponDeduction)) {
                    payPriceView.setText("¥" + new BigDecimal(price).subtract(new BigDecimal(couponDeduction)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                    originalPriceView.setVisibility(View.VISIBLE);
                    originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                    originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceView.getPaint().setAntiAlias(true);
                } else {
                    payPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                    originalPriceView.setVisibility(View.GONE);
                }
                // Hiding the row here and in the discount branch means memberLayout is tappable
                // only when hasDiscount is false and at least one card figure is set. onClick's
                // member branch depends on this.
                memberLayout.setVisibility(View.GONE);
                memberLayoutLine.setVisibility(View.GONE);
            }
        }
        // Only the label changes; the row stays visible and tappable, and onClick checks available
        // again.
        if (!available) {
            yueStatusView.setText("不可用");
        }
        // With neither card figure, the card-type line, both discount lines and the first divider
        // are hidden.
        if (TextUtils.isEmpty(storedValueBalance) && TextUtils.isEmpty(rechargeBalance)) {
            cardTypeView.setVisibility(View.GONE);
            vipCardDisView.setVisibility(View.GONE);
            quaCardDisView.setVisibility(View.GONE);
            orderLineView.setVisibility(View.GONE);
        } else {
            // The stored-value line is filled only when qrCards is non-null; with a null list
            // these views keep their layout state.
            if (storedValueBalance != null && !"".equals(storedValueBalance)) {
                if (qrCards != null) {
                    orderLineView.setVisibility(View.VISIBLE);
                    orderLine1View.setVisibility(View.VISIBLE);
                    cardTypeView.setVisibility(View.VISIBLE);
                    // The username is read from preferences and prefixed to the header; an absent
                    // key gives an empty prefix.
                    cardTypeView.setText(prefs.getString("username", "") + "，您的会员卡类型为：");
                    vipCardDisView.setVisibility(View.VISIBLE);
                    // Every entry with card type "1" overwrites the text, so the last match in the
                    // list is shown. With no match the view stays visible with its layout text.
                    for (int i = 0; i < qrCards.size(); i++) {
                        QRCardsBean qrCardsBean = qrCards.get(i);
                        if ("1".equals(qrCardsBean.getCardType())) {
                            // Rates become whole numbers by multiplying by 100 and truncating. For
                            // example, 0.85 gives "85" and 0.888 gives "88", because ROUND_DOWN
                            // drops the fraction.
                            String fieldDis = "场馆" + new BigDecimal(qrCardsBean.getFieldDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折，";
                            String coachDis = "教练" + new BigDecimal(qrCardsBean.getCoachDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折，";
                            String courseDis = "课程" + new BigDecimal(qrCardsBean.getCourseDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折，";
                            String goodDis = "商品" + new BigDecimal(qrCardsBean.getGoodDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折)";
                            vipCardDisView.setText("储值卡:" + qrCardsBean.getVipClassName() + "(" + fieldDis + coachDis + courseDis + goodDis);
                        }
                    }
                }
            } else {
                // Without a stored-value figure this line is hidden, even if qrCards holds type
                // "1" cards.
                vipCardDisView.setVisibility(View.GONE);
            }
            // Runs independently of the stored-value block, so both lines can show at once; they
            // write the same header text.
            if (rechargeBalance != null && !"".equals(rechargeBalance)) {
                if (qrCards != null) {
                    orderLineView.setVisibility(View.VISIBLE);
                    orderLine1View.setVisibility(View.VISIBLE);
                    cardTypeView.setVisibility(View.VISIBLE);
                    cardTypeView.setText(prefs.getString("username", "") + "，您的会员卡类型为：");
                    quaCardDisView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < qrCards.size(); i++) {
                        QRCardsBean qrCardsBean = qrCards.get(i);
                        // Card type "2" entries feed the qualifying-card line; again, the last
                        // match wins.
                        if ("2".equals(qrCardsBean.getCardType())) {
                            String fieldDis = "场馆" + new BigDecimal(qrCardsBean.getFieldDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折，";
                            String coachDis = "教练" + new BigDecimal(qrCardsBean.getCoachDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折，";
                            String courseDis = "课程" + new BigDecimal(qrCardsBean.getCourseDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折，";
                            String goodDis = "商品" + new BigDecimal(qrCardsBean.getGoodDis()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折)";
                            quaCardDisView.setText("资格卡:" + qrCardsBean.getVipClassName() + "(" + fieldDis + coachDis + courseDis + goodDis);
                        }
                    }
                }
            } else {
                // Without a qualifying-card figure this line is hidden, whatever qrCards holds.
                quaCardDisView.setVisibility(View.GONE);
            }
        }
        // Runs asynchronously, so the dialog is usable at once. The balance label and the
        // anniversary row update when the response arrives.
        loadBalanceInfo();
    }

    /**
     * super.show() runs first, which also triggers onCreate on the first call, so the window
     * settings below are applied after the content exists.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height lays the dialog along the
        // bottom edge at full width.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Zeroing the decor view's padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom);
        // setAttributes is needed for the edited gravity and size to take effect.
        window.setAttributes(params);
    }

    /**
     * Posts the stored "id" to pay/info.do through EasyHttp. The response updates the balance
     * label and decides whether the anniversary-card row shows. It also feeds the balance-row
     * check in onClick through the "amount" preference.
     */
    private void loadBalanceInfo() {
        EasyHttp.post("pay/info.do")
                .params("userId", prefs.getString("id", ""))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failure only shows the exception message; labels keep their text and
                        // "amount" keeps its last cached value.
                        AppUtils.showToast(context, e.getMessage());
                    }

                    @Override
                    public void onSuccess(String res) {
                        // An empty body changes nothing.
                        if (!TextUtils.isEmpty(res)) {
                            JSONObject object = null;
                            try {
                                object = new JSONObject(res);
                            } catch (JSONException e) {
                                // A body that is not a JSON object leaves object null, and the
                                // rest is skipped.
                                e.printStackTrace();
                            }
                            if (object != null) {
                                // The "data" member is parsed again with fastjson into
                                // BalanceInfoBean; optString yields an empty string when "data" is
                                // absent.
                                BalanceInfoBean bean = JSON.parseObject(object.optString("data"), BalanceInfoBean.class);
                                if (bean != null) {
                                    if (!TextUtils.isEmpty(bean.getInsideBalance())) {
                                        // commit() writes synchronously, so a balance-row tap
                                        // after this callback reads the new value. A tap before
                                        // the response arrives sees whatever was cached earlier,
                                        // or "0".
                                        prefs.edit().putString("amount", bean.getInsideBalance()).commit();
                                        // Rounds half-up to two places: "12.345" shows as
                                        // (12.35元).
                                        yueTextView.setText("(" + new BigDecimal(bean.getInsideBalance()).setScale(2, BigDecimal.ROUND_HALF_UP) + "元)");
                                    } else {
                                        // An empty balance shows zero but leaves the cached
                                        // "amount" untouched.
                                        yueTextView.setText("(0.00元)");
                                    }
                                    // Requires a card object in the response and category exactly
                                    // "课程"; anything else hides the row and its divider.
                                    if (bean.getTenYearsCard() != null && !TextUtils.isEmpty(category) && category.equals("课程")) {
                                        zhounianLayout.setVisibility(View.VISIBLE);
                                        zhounianLayoutLine.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(bean.getTenYearsCard().getName())) {
                                            zhounianTitleView.setText(bean.getTenYearsCard().getName());
                                        } else {
                                            // Fallback title used when the server sends no name.
                                            zhounianTitleView.setText("十周年尊享卡");
                                        }
                                        if (!TextUtils.isEmpty(bean.getTenYearsCard().getBalance())) {
                                            // Uses the same half-up rounding to two places as the
                                            // in-app balance.
                                            zhounianBalanceView.setText("(" + new BigDecimal(bean.getTenYearsCard().getBalance()).setScale(2, BigDecimal.ROUND_HALF_UP) + "元)");
                                        } else {
                                            zhounianBalanceView.setText("(余额：0.00元)");
                                        }
                                    } else {
                                        zhounianLayout.setVisibility(View.GONE);
                                        zhounianLayoutLine.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Takes effect for close taps after this call; null restores the default dismiss.
     */
    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * The listener receives the payType code and must be set before the pay button is tapped to be
     * notified.
     */
    public void setOnPayListener(OnPayListener listener) {
        this.payListener = listener;
    }

    /**
     * One handler for all registered views. Method rows change payType, the marks and, for some
     * rows, the price labels. The pay button submits, while close, the top and bottom areas and
     * the pay container each get their own handling.
     */
    @Override
    public void onClick(View v) {
        // Submits only when payType is non-empty; an empty code is left after a failed balance or
        // member check.
        if (v == payButton) {
            if (payType != null && !"".equals(payType)) {
                // Member-card payment is checked again at submit time against the card funds,
                // since onCreate may have preselected code "3" without any check.
                if (payType.equals("3")) {
                    if (couponDeduction != null && !"".equals(couponDeduction)) {
                        if (rechargeBalance != null && !"".equals(rechargeBalance)) {
                            // The amount charged is rechargeBalance minus the coupon, without
                            // extraFee. Example: "80.00" minus "10.00" is "70.00"; with
                            // qualifyCardAmount "60.00" the toast appears and nothing is
                            // submitted.
                            String amount = rechargeBalance;
                            amount = "" + new BigDecimal(amount).subtract(new BigDecimal(couponDeduction)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            // Compared as doubles; qualifyCardAmount must be a numeric string or
                            // Double.valueOf throws.
                            if (Double.valueOf(qualifyCardAmount) < Double.valueOf(amount)) {
                                Toast.makeText(context, "资格卡余额不足，请选择其他支付方式", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.debounceClick(payButton);
                                // The listener is optional; once the check passes, the dialog
                                // dismisses either way.
                                if (payListener != null) {
                                    payListener.onClick(payType);
                                }
                                dismiss();
                            }
                        } else {
                            // With no qualifying-card figure the stored-value figures are used.
                            // storedValueBalance is set whenever code "3" was reachable with
                            // rechargeBalance empty.
                            String amount = storedValueBalance;
                            amount = "" + new BigDecimal(amount).subtract(new BigDecimal(couponDeduction)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            if (Double.valueOf(storedValueAmount) < Double.valueOf(amount)) {
                                Toast.makeText(context, "储值卡余额不足，请选择其他支付方式", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.debounceClick(payButton);
                                if (payListener != null) {
                                    payListener.onClick(payType);
                                }
                                dismiss();
                            }
                        }
                    } else {
                        // Without a coupon the card funds are compared with rechargeBalance
                        // itself.
                        if (rechargeBalance != null && !"".equals(rechargeBalance)) {
                            if (Double.valueOf(qualifyCardAmount) < Double.valueOf(rechargeBalance)) {
                                Toast.makeText(context, "资格卡余额不足，请选择其他支付方式", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.debounceClick(payButton);
                                if (payListener != null) {
                                    payListener.onClick(payType);
                                }
                                dismiss();
                            }
                        } else {
                            // Same check for the stored-value card: storedValueAmount against
                            // storedValueBalance.
                            if (Double.valueOf(storedValueAmount) < Double.valueOf(storedValueBalance)) {
                                Toast.makeText(context, "储值卡余额不足，请选择其他支付方式", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.debounceClick(payButton);
                                if (payListener != null) {
                                    payListener.onClick(payType);
                                }
                                dismiss();
                            }
                        }
                    }
                } else {
                    // Every other non-empty code is submitted with no balance check here.
                    AppUtils.debounceClick(payButton);
                    if (payListener != null) {
                        payListener.onClick(payType);
                    }
                    dismiss();
                }
            } else {
                // Reached after a failed balance-row or member-row check cleared payType.
                Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
            }
        } else if (v == weixinLayout) {
            // Selects code "1" and recomputes the price labels from the inputs, since a previous
            // row may have replaced them.
            payType = "1";
            weixinSelectView.setSelected(true);
            zhifubaoSelectView.setSelected(false);
            yueSelectView.setSelected(false);
            memberSelectView.setSelected(false);
            cardSelectView.setSelected(false);
            overseasCardSelectView.setSelected(false);
            zhounianSelectView.setSelected(false);
            // Uses the same discount formula as onCreate.
            if (hasDiscount) {
                payPriceView.setText("¥" + new BigDecimal(price).subtract(new BigDecimal(discount)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.getPaint().setAntiAlias(true);
            } else {
                if (couponDeduction != null && !"".equals(couponDeduction)) {
                    // With a coupon and a qualifying-card figure, the price shown is
                    // rechargeBalance minus coupon plus extraFee, the same figure the member row
                    // uses.
                    if (rechargeBalance != null && !"".equals(rechargeBalance)) {
                        payPriceView.setText("¥" + new BigDecimal(rechargeBalance).subtract(new BigDecimal(couponDeduction)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                        originalPriceView.setVisibility(View.VISIBLE);
                        originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceView.getPaint().setAntiAlias(true);
                    } else {
                        // With no qualifying-card figure: price minus coupon plus extraFee,
                        // rounded half-up to two places.
                        payPriceView.setText("¥" + new BigDecimal(price).subtract(new BigDecimal(couponDeduction)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                        originalPriceView.setVisibility(View.VISIBLE);
                        originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceView.getPaint().setAntiAlias(true);
                    }
                } else {
                    // Without a coupon: rechargeBalance plus extraFee when that figure exists,
                    // otherwise price plus extraFee with the original price hidden.
                    if (rechargeBalance != null && !"".equals(rechargeBalance)) {
                        payPriceView.setText("¥" + new BigDecimal(rechargeBalance).add(extraFee));
                        originalPriceView.setVisibility(View.VISIBLE);
                        originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceView.getPaint().setAntiAlias(true);
                    } else {
                        payPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                        originalPriceView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (v == zhifubaoLayout) {
            // Selects code "2"; the price rendering is identical to the code "1" row.
            payType = "2";
            weixinSelectView.setSelected(false);
            zhifubaoSelectView.setSelected(true);
            yueSelectView.setSelected(false);
            memberSelectView.setSelected(false);
            cardSelectView.setSelected(false);
            overseasCardSelectView.setSelected(false);
            zhounianSelectView.setSelected(false);
            if (hasDiscount) {
                payPriceView.setText("¥" + new BigDecimal(price).subtract(new BigDecimal(discount)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.getPaint().setAntiAlias(true);
            } else {
                if (couponDeduction != null && !"".equals(couponDeduction)) {
                    if (rechargeBalance != null && !"".equals(rechargeBalance)) {
                        payPriceView.setText("¥" + new BigDecimal(rechargeBalance).subtract(new BigDecimal(couponDeduction)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                        originalPriceView.setVisibility(View.VISIBLE);
                        originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceView.getPaint().setAntiAlias(true);
                    } else {
                        payPriceView.setText("¥" + new BigDecimal(price).subtract(new BigDecimal(couponDeduction)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                        originalPriceView.setVisibility(View.VISIBLE);
                        originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceView.getPaint().setAntiAlias(true);
                    }
                } else {
                    if (rechargeBalance != null && !"".equals(rechargeBalance)) {
                        payPriceView.setText("¥" + new BigDecimal(rechargeBalance).add(extraFee));
                        originalPriceView.setVisibility(View.VISIBLE);
                        originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceView.getPaint().setAntiAlias(true);
                    } else {
                        payPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                        originalPriceView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (v == yueLayout) {
            // The balance row is selectable only when available, and, outside the discount case,
            // only when the cached balance covers the computed amount.
            if (available) {
                // Reads the balance cached by loadBalanceInfo. It is "0" when nothing has been
                // stored yet, so any positive amount then fails the check.
                String amount = prefs.getString("amount", "0");
                // With a discount the row is selected without comparing the balance.
                if (hasDiscount) {
                    payType = "0";
                    weixinSelectView.setSelected(false);
                    zhifubaoSelectView.setSelected(false);
                    yueSelectView.setSelected(true);
                    memberSelectView.setSelected(false);
                    cardSelectView.setSelected(false);
                    overseasCardSelectView.setSelected(false);
                    zhounianSelectView.setSelected(false);
                    payPriceView.setText("¥" + new BigDecimal(price).subtract(new BigDecimal(discount)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP));
                    originalPriceView.setVisibility(View.VISIBLE);
                    originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                    originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceView.getPaint().setAntiAlias(true);
                } else {
                    // The amount needed follows the same order as the price labels:
                    // rechargeBalance if set, otherwise price, minus any coupon.
                    if (rechargeBalance != null && !"".equals(rechargeBalance)) {
                        if (couponDeduction != null && !"".equals(couponDeduction)) {
                            // Example: rechargeBalance "80.00", coupon "10.00" and extraFee 2 give
                            // "72.00"; a cached amount of "70" fails and clears the selection.
                            String balance = "" + new BigDecimal(rechargeBalance).subtract(new BigDecimal(couponDeduction)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP);
                            if (Double.valueOf(amount) < Double.valueOf(balance)) {
                                AppUtils.showToast(context, "余额不足，请立即充值");
                                // A failed check empties payType and clears every mark, so the pay
                                // button then asks the user to choose a method.
                                payType = "";
                                weixinSelectView.setSelected(false);
                                zhifubaoSelectView.setSelected(false);
                                yueSelectView.setSelected(false);
                                memberSelectView.setSelected(false);
                                cardSelectView.setSelected(false);
                                overseasCardSelectView.setSelected(false);
                                zhounianSelectView.setSelected(false);
                            } else {
                                payType = "0";
                                weixinSelectView.setSelected(false);
                                zhifubaoSelectView.setSelected(false);
                                yueSelectView.setSelected(true);
                                memberSelectView.setSelected(false);
                                cardSelectView.setSelected(false);
                                overseasCardSelectView.setSelected(false);
                                zhounianSelectView.setSelected(false);
                                // The string computed for the check is reused as the displayed
                                // price.
                                payPriceView.setText("¥" + balance);
                                originalPriceView.setVisibility(View.VISIBLE);
                                originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                originalPriceView.getPaint().setAntiAlias(true);
                            }
                        } else {
                            // Compared with rechargeBalance alone; extraFee is added only to the
                            // price shown below.
                            if (Double.valueOf(amount) < Double.valueOf(rechargeBalance)) {
                                AppUtils.showToast(context, "余额不足，请立即充值");
                                payType = "";
                                weixinSelectView.setSelected(false);
                                zhifubaoSelectView.setSelected(false);
                                yueSelectView.setSelected(false);
                                memberSelectView.setSelected(false);
                                cardSelectView.setSelected(false);
                                overseasCardSelectView.setSelected(false);
                                zhounianSelectView.setSelected(false);
                            } else {
                                payType = "0";
                                weixinSelectView.setSelected(false);
                                zhifubaoSelectView.setSelected(false);
                                yueSelectView.setSelected(true);
                                memberSelectView.setSelected(false);
                                cardSelectView.setSelected(false);
                                overseasCardSelectView.setSelected(false);
                                zhounianSelectView.setSelected(false);
                                payPriceView.setText("¥" + new BigDecimal(rechargeBalance).add(extraFee));
                                originalPriceView.setVisibility(View.VISIBLE);
                                originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                originalPriceView.getPaint().setAntiAlias(true);
                            }
                        }
                    } else {
                        if (couponDeduction != null && !"".equals(couponDeduction)) {
                            // No qualifying-card figure: price minus coupon plus extraFee, rounded
                            // half-up.
                            String balance = "" + new BigDecimal(price).subtract(new BigDecimal(couponDeduction)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP);
                            if (Double.valueOf(amount) < Double.valueOf(balance)) {
                                AppUtils.showToast(context, "余额不足，请立即充值");
                                payType = "";
                                weixinSelectView.setSelected(false);
                                zhifubaoSelectView.setSelected(false);
                                yueSelectView.setSelected(false);
                                memberSelectView.setSelected(false);
                                cardSelectView.setSelected(false);
                                overseasCardSelectView.setSelected(false);
                                zhounianSelectView.setSelected(false);
                            } else {
                                payType = "0";
                                weixinSelectView.setSelected(false);
                                zhifubaoSelectView.setSelected(false);
                                yueSelectView.setSelected(true);
                                memberSelectView.setSelected(false);
                                cardSelectView.setSelected(false);
                                overseasCardSelectView.setSelected(false);
                                zhounianSelectView.setSelected(false);
                                payPriceView.setText("¥" + balance);
                                originalPriceView.setVisibility(View.VISIBLE);
                                originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                originalPriceView.getPaint().setAntiAlias(true);
                            }
                        } else {
                            // Compared with price alone; the label below shows price plus
                            // extraFee.
                            if (Double.valueOf(amount) < Double.valueOf(price)) {
                                AppUtils.showToast(context, "余额不足，请立即充值");
                                payType = "";
                                weixinSelectView.setSelected(false);
                                zhifubaoSelectView.setSelected(false);
                                yueSelectView.setSelected(false);
                                memberSelectView.setSelected(false);
                                cardSelectView.setSelected(false);
                                overseasCardSelectView.setSelected(false);
                                zhounianSelectView.setSelected(false);
                            } else {
                                payType = "0";
                                weixinSelectView.setSelected(false);
                                zhifubaoSelectView.setSelected(false);
                                yueSelectView.setSelected(true);
                                memberSelectView.setSelected(false);
                                cardSelectView.setSelected(false);
                                overseasCardSelectView.setSelected(false);
                                zhounianSelectView.setSelected(false);
                                payPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                                originalPriceView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } else {
                // With balance payment disabled, only a toast appears; payType and the marks are
                // left as they were.
                AppUtils.showToast(context, "余额支付不可用");
            }
        } else if (v == memberLayout) {
            // Reachable only when the row is visible, so hasDiscount is false and at least one
            // card figure is set. The stored-value paths below therefore always have
            // storedValueBalance.
            if (couponDeduction != null && !"".equals(couponDeduction)) {
                if (rechargeBalance != null && !"".equals(rechargeBalance)) {
                    // Example: rechargeBalance "80.00", coupon "10.00" and extraFee 0 give
                    // "70.00"; with qualifyCardAmount "75.00" the row is selected and ¥70.00 is
                    // shown.
                    String balance = "" + new BigDecimal(rechargeBalance).subtract(new BigDecimal(couponDeduction)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (Double.valueOf(qualifyCardAmount) < Double.valueOf(balance)) {
                        AppUtils.showToast(context, "资格卡余额不足，请立即充值");
                        // Insufficient funds clear payType and every mark, the same reset as the
                        // balance row.
                        payType = "";
                        weixinSelectView.setSelected(false);
                        zhifubaoSelectView.setSelected(false);
                        yueSelectView.setSelected(false);
                        memberSelectView.setSelected(false);
                        cardSelectView.setSelected(false);
                        overseasCardSelectView.setSelected(false);
                        zhounianSelectView.setSelected(false);
                    } else {
                        payType = "3";
                        weixinSelectView.setSelected(false);
                        zhifubaoSelectView.setSelected(false);
                        yueSelectView.setSelected(false);
                        memberSelectView.setSelected(true);
                        cardSelectView.setSelected(false);
                        overseasCardSelectView.setSelected(false);
                        zhounianSelectView.setSelected(false);
                        payPriceView.setText("¥" + balance);
                        originalPriceView.setVisibility(View.VISIBLE);
                        originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceView.getPaint().setAntiAlias(true);
                    }
                } else {
                    // Stored-value version of the same check, used when no qualifying-card figure
                    // is set.
                    String balance = "" + new BigDecimal(storedValueBalance).subtract(new BigDecimal(couponDeduction)).add(extraFee).setScale(2, BigDecimal.ROUND_HALF_UP);
                    if (Double.valueOf(storedValueAmount) < Double.valueOf(balance)) {
                        AppUtils.showToast(context, "储值卡余额不足，请立即充值");
                        payType = "";
                        weixinSelectView.setSelected(false);
                        zhifubaoSelectView.setSelected(false);
                        yueSelectView.setSelected(false);
                        memberSelectView.setSelected(false);
                        cardSelectView.setSelected(false);
                        overseasCardSelectView.setSelected(false);
                        zhounianSelectView.setSelected(false);
                    } else {
                        payType = "3";
                        weixinSelectView.setSelected(false);
                        zhifubaoSelectView.setSelected(false);
                        yueSelectView.setSelected(false);
                        memberSelectView.setSelected(true);
                        cardSelectView.setSelected(false);
                        overseasCardSelectView.setSelected(false);
                        zhounianSelectView.setSelected(false);
                        payPriceView.setText("¥" + balance);
                        originalPriceView.setVisibility(View.VISIBLE);
                        originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceView.getPaint().setAntiAlias(true);
                    }
                }
            } else {
                if (rechargeBalance != null && !"".equals(rechargeBalance)) {
                    // Here extraFee is included: qualifyCardAmount "85" against rechargeBalance
                    // "80.00" plus 10, which is 90.00, fails and shows the toast.
                    if (Double.valueOf(qualifyCardAmount) < new BigDecimal(rechargeBalance).add(extraFee).doubleValue()) {
                        AppUtils.showToast(context, "场馆会员余额不足，请立即充值");
                        payType = "";
                        weixinSelectView.setSelected(false);
                        zhifubaoSelectView.setSelected(false);
                        yueSelectView.setSelected(false);
                        memberSelectView.setSelected(false);
                        cardSelectView.setSelected(false);
                        overseasCardSelectView.setSelected(false);
                        zhounianSelectView.setSelected(false);
                    } else {
                        payType = "3";
                        weixinSelectView.setSelected(false);
                        zhifubaoSelectView.setSelected(false);
                        yueSelectView.setSelected(false);
                        memberSelectView.setSelected(true);
                        cardSelectView.setSelected(false);
                        overseasCardSelectView.setSelected(false);
                        zhounianSelectView.setSelected(false);
                        payPriceView.setText("¥" + new BigDecimal(rechargeBalance).add(extraFee));
                        originalPriceView.setVisibility(View.VISIBLE);
                        originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceView.getPaint().setAntiAlias(true);
                    }
                } else {
                    // Stored-value counterpart: storedValueAmount against storedValueBalance plus
                    // extraFee.
                    if (Double.valueOf(storedValueAmount) < new BigDecimal(storedValueBalance).add(extraFee).doubleValue()) {
                        AppUtils.showToast(context, "场馆会员余额不足，请立即充值");
                        payType = "";
                        weixinSelectView.setSelected(false);
                        zhifubaoSelectView.setSelected(false);
                        yueSelectView.setSelected(false);
                        memberSelectView.setSelected(false);
                        cardSelectView.setSelected(false);
                        overseasCardSelectView.setSelected(false);
                        zhounianSelectView.setSelected(false);
                    } else {
                        payType = "3";
                        weixinSelectView.setSelected(false);
                        zhifubaoSelectView.setSelected(false);
                        yueSelectView.setSelected(false);
                        memberSelectView.setSelected(true);
                        cardSelectView.setSelected(false);
                        overseasCardSelectView.setSelected(false);
                        zhounianSelectView.setSelected(false);
                        payPriceView.setText("¥" + new BigDecimal(storedValueBalance).add(extraFee));
                        originalPriceView.setVisibility(View.VISIBLE);
                        originalPriceView.setText("¥" + new BigDecimal(price).add(extraFee));
                        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceView.getPaint().setAntiAlias(true);
                    }
                }
            }
        } else if (v == zhounianLayout) {
            // Selects code "11" without checking a balance or changing the price labels, so they
            // keep whatever the last row showed.
            payType = "11";
            weixinSelectView.setSelected(false);
            zhifubaoSelectView.setSelected(false);
            yueSelectView.setSelected(false);
            memberSelectView.setSelected(false);
            cardSelectView.setSelected(false);
            overseasCardSelectView.setSelected(false);
            zhounianSelectView.setSelected(true);
        } else if (v == cardLayout) {
            // Code "5" gets no balance check, and the price labels are left as they are.
            payType = "5";
            weixinSelectView.setSelected(false);
            zhifubaoSelectView.setSelected(false);
            yueSelectView.setSelected(false);
            memberSelectView.setSelected(false);
            cardSelectView.setSelected(true);
            overseasCardSelectView.setSelected(false);
            zhounianSelectView.setSelected(false);

        } else if (v == overseasCardLayout) {
            // Code "6" is handled like code "5".
            payType = "6";
            weixinSelectView.setSelected(false);
            zhifubaoSelectView.setSelected(false);
            yueSelectView.setSelected(false);
            memberSelectView.setSelected(false);
            cardSelectView.setSelected(false);
            overseasCardSelectView.setSelected(true);
            zhounianSelectView.setSelected(false);
        } else if (v == closeButton) {
            // With a close listener set, the dialog is not dismissed here; the listener decides.
            if (closeListener != null) {
                closeListener.onClick();
            } else {
                dismiss();
            }
        } else if (v == bottomLayout) {
            // taps on the dialog body are consumed without closing it
        } else if (v == topLayout) {
            // taps on the dialog body are consumed without closing it
        } else {
            // Among the registered views only payLayout is left to reach this branch, so a tap
            // that lands on payLayout itself dismisses the dialog.
            dismiss();
            dismiss();
        }
    }

    /**
     * Callback for the close button; when registered it replaces the default dismiss.
     */
    public interface OnCloseListener {
        void onClick();
    }

    /**
     * Callback for an accepted pay tap, given the chosen payType code.
     */
    public interface OnPayListener {
        void onClick(String payType);
    }
}
