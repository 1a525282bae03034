/*
 * Shows the confirmation and payment screen for a court booking, using a ConfirmBean passed in the
 * Intent, and then submits and pays for that booking. onCreate reads the bean, period and service
 * rule from the Intent, initView wires the controls, and initData draws every price from
 * confirmBean. Toggling lights, the discount, the time-limited card or a coupon changes the shared
 * fields (foDiscount, uchId, useDiscountCard or a reservation's lightOn) and calls confirmOrder.
 * confirmOrder sends the same payload, replaces confirmBean with the repriced reply and redraws
 * the screen. The submit button runs order. order either pays a zero amount at once through
 * OrderPay or opens the payment method dialog. OrderPay and extraPay then hand off to a Pay
 * instance built with handler, or they open WXPayEntryActivity.
 */
package com.lorravia.uo.activity.stadium;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.lorravia.uo.activity.my.SelectVouchersActivity;
import com.lorravia.uo.activity.tenniscircle.PaymentMethodDialog;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.CoachsBean;
import com.lorravia.uo.bean.ConfirmBean;
import com.lorravia.uo.bean.ConfirmVipCardBean;
import com.lorravia.uo.bean.FieldRecordBean;
import com.lorravia.uo.bean.PayInfoPlayBean;
import com.lorravia.uo.bean.ReservesBean;
import com.lorravia.uo.bean.SubmitCoachBean;
import com.lorravia.uo.bean.SubmitStadium2Bean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.dialog.FullScreenTipDialog;
import com.lorravia.uo.dialog.RuleDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.util.LogUtils;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.PostRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order state lives in fields between requests. confirmBean is the latest server quote,
 * orderId comes from the submit reply, and payType, foDiscount, uchId and useDiscountCard are read
 * whenever a confirm, submit or pay request is built. Network callbacks, click listeners and
 * handler all read and write these fields, so changing one of them changes what the next request
 * sends.
 */
public class StadiumPayActivity extends BaseActivity {

    // 支付布局
    private RelativeLayout stadium_coach_layout, voucher_select_layout;
    private LinearLayout xianshi_select_layout;

    private TextView stadium_title, stadium_address, stadium_member_dis, stadium_submit, stadium_price, stadium_member_price, voucher_select, xianshi_title_tv, xianshi_date_tv, xianshi_tip_tv;
    private TextView total_place_num, total_place_price, total_place_discount, total_place_member_price, total_coach_num, total_coach_price, total_coach_discount, total_coach_member_price, total_price_tv, lightPrice_tv;

    private RelativeLayout light_price_layout;
    private View light_price_line;

    private TextView discount_select;
    private View discount_select_line;
    private LinearLayout discount_select_layout;
    private LinearLayout discount_select_overstep, discount_select_overstep_layout;

    private ImageView voucher_select_icon, discount_select_icon, xianshi_select_icon;
    private View xianshi_select_line;
    private RuleDialog ruleDialog;
    private TextView xianshi_rule_tv;
    private View stadium_coach_layout_line;
    private LinearLayout stadium_select_layout;// 场地选择布局
    /**
     * Set from the submit reply's orderMainId and sent by cancelFieldOrder. It stays null until
     * order() gets a status "0" reply with a non-null bean.
     */
    private String orderId;
    private Pay pay;
    private ConfirmBean confirmBean;// 确认接口返回的data信息
    /**
     * 领券
     **/
    private String voucherId, voucherValues;
    /**
     * Request code for SelectVouchersActivity. onActivityResult only reacts to results that carry
     * this code.
     */
    private final int SELECT_VOUCHER = 1;
    //订单支付参数
    private String payType, foDiscount, uchId, useDiscountCard;// 支付类型,foDiscount优惠,优惠券id,是否使用限时特惠卡
    //取消支付dialog
    private CancelConfirmDialog dialog;
    //支付dialog
    private PaymentMethodDialog payDialog;
    //缓存
    private SharedPreferences mSp;
    /**
     * Number of reservation rows drawn by initData, shown as 场地 × n. It is reset to 0 at the start
     * of each initData, so a redraw after confirmOrder does not add to the old count.
     */
    private int totalChangci;
    /**
     * Number of coach rows drawn across all reservations, shown as 教练 × n. It is reset in initData
     * together with totalChangci.
     */
    private int totalCoach;
    /**
     * Read once from the Intent extra "period", which is 0 when absent. It is copied unchanged
     * into every SubmitStadium2Bean that getSubmitDataStr builds.
     */
    private int period;
    private TextView service_money_tv;
    /**
     * The service charge row and its divider are shown or hidden together, and only a positive
     * service charge shows them.
     */
    private RelativeLayout service_money_layout;
    private View service_money_layout_line;
    private ImageView service_money_iv;
    /**
     * Rule text shown in a FullScreenTipDialog when the service charge icon is tapped. If it is
     * null or empty, a toast is shown instead.
     */
    private String serviceRule;
    /**
     * Created only when the pay request answers status "3306". It is kept in a field so that its
     * own onCancel listener can dismiss it.
     */
    private com.lorravia.uo.activity.tenniscircle.AnniversaryPayDialog zhounianDialog;

    /**
     * 点击返回
     */
    public void back(View v) {
        // Closes the screen without calling cancelFieldOrder, so an order that was already
        // submitted is left as it is on the server.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_stadiumpay);
        //初始化缓存
        mSp = MyApplication.getInstance().prefs;

        // Callers must supply the "confirmBean" extra, because initData reads confirmBean at once
        // without a null check.
        confirmBean = (ConfirmBean) getIntent().getSerializableExtra("confirmBean");
        period = getIntent().getIntExtra("period", 0);
        serviceRule = getIntent().getStringExtra("serviceRule");

        // initView must run before initData, since initData writes into the views that initView
        // looks up.
        initView();
        initData();
    }


    /**
     * Draws the whole screen from the current confirmBean and runs again after every successful
     * confirmOrder. It resets the counters, rebuilds the reservation list from scratch, and
     * derives foDiscount and useDiscountCard from the bean again. uchId is only overwritten when
     * the quote carries a coupon id. When there is none, a previously chosen id stays in the field
     * even though the coupon icon is shown as unselected.
     */
    private void initData() {

        // Reset here rather than at declaration, because the loops below increment them on every
        // call.
        totalChangci = 0;
        totalCoach = 0;

        stadium_title.setText(confirmBean.getPgName());
        stadium_address.setText("地址：" + confirmBean.getPgAddress());
        //会员等级对象
        ConfirmVipCardBean vipCard = null;
        //会员卡信息
        if (confirmBean.getVipCard() != null) {
            stadium_member_dis.setVisibility(View.VISIBLE);
            vipCard = confirmBean.getVipCard();
            //资格卡用户
            if (!TextUtils.isEmpty(vipCard.getType()) && vipCard.getType().equals("2")) {
                // Discounts arrive as fractions and are shown as whole 折 values. A field discount
                // of "0.85" becomes 0.85 × 100 = 85.00, and ROUND_DOWN truncates it to 85, giving
                // 场馆85折; "0.855" also gives 85. The label is written only when both discounts are
                // present. Otherwise the view keeps whatever text it already had.
                if (!TextUtils.isEmpty(vipCard.getFieldDiscount()) && !TextUtils.isEmpty(vipCard.getCoachDiscount())) {
                    stadium_member_dis.setText("资格卡用户：" + vipCard.getClassName() + "(场馆" + new BigDecimal(vipCard.getFieldDiscount()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折,教练" + new BigDecimal(vipCard.getCoachDiscount()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折)");
                }
            }
            //储值卡用户
            else {
                // Any card type other than "2", including null or empty, lands here and is
                // labelled 储值卡用户 with the same discount formula.
                if (!TextUtils.isEmpty(vipCard.getFieldDiscount()) && !TextUtils.isEmpty(vipCard.getCoachDiscount())) {
                    stadium_member_dis.setText("储值卡用户：" + vipCard.getClassName() + "(场馆" + new BigDecimal(vipCard.getFieldDiscount()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折,教练" + new BigDecimal(vipCard.getCoachDiscount()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折)");
                }
            }
        }
        //非会员用户
        else {
            stadium_member_dis.setVisibility(View.GONE);
        }

        //灯费
        if (!TextUtils.isEmpty(confirmBean.getLightPrice())) {
            // Shows the order-level light fee truncated to two decimals with ROUND_DOWN, so
            // "30.456" displays as ¥30.45. When the fee is empty this branch does not hide the
            // row; it only sets the text to ¥ 0.00, so a row made visible by an earlier draw stays
            // visible.
            light_price_layout.setVisibility(View.VISIBLE);
            lightPrice_tv.setText("¥" + new BigDecimal(confirmBean.getLightPrice()).setScale(2, BigDecimal.ROUND_DOWN));
        } else {
            lightPrice_tv.setText("¥ 0.00");
        }

        //服务费
        if (!TextUtils.isEmpty(confirmBean.getServiceCharge()) && Double.valueOf(confirmBean.getServiceCharge()) > 0) {
            service_money_layout.setVisibility(View.VISIBLE);
            service_money_layout_line.setVisibility(View.VISIBLE);
            // Also truncated with ROUND_DOWN, so a charge of "5.678" shows as ¥ 5.67. The click
            // listener is attached again on each draw and reads serviceRule at tap time.
            service_money_tv.setText("¥ " + new BigDecimal(confirmBean.getServiceCharge()).setScale(2, BigDecimal.ROUND_DOWN));
            service_money_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(serviceRule)) {
                        FullScreenTipDialog dialog = new FullScreenTipDialog(StadiumPayActivity.this, "服务费收取规则", serviceRule);
                        dialog.show();
                    } else {
                        AppUtils.showToast(StadiumPayActivity.this, "没有查询到服务费规则");
                    }
                }
            });
        } else {
            service_money_layout.setVisibility(View.GONE);
            service_money_layout_line.setVisibility(View.GONE);
        }


        //foDiscount优惠
        if (!TextUtils.isEmpty(confirmBean.getFoDiscount()) && Double.valueOf(confirmBean.getFoDiscount()) > 0) {
            // The row is visible for any positive foDiscount from the server. The checkbox and the
            // foDiscount field are marked as selected only when the value is exactly "1", so "2"
            // shows the row unselected and later requests send foDiscount "0". When the row is
            // hidden, the foDiscount field keeps its previous value.
            discount_select_layout.setVisibility(View.VISIBLE);// 优惠显示与隐藏
            if (!TextUtils.isEmpty(confirmBean.getFoDiscount()) && confirmBean.getFoDiscount().equals("1")) {
                discount_select_icon.setSelected(true);
                foDiscount = "1";
            } else {
                discount_select_icon.setSelected(false);
                foDiscount = "0";
            }
        } else {
            discount_select_layout.setVisibility(View.GONE);// 优惠显示与隐藏
        }

        //优惠券使用
        if (!TextUtils.isEmpty(confirmBean.getUchId())) {
            // A coupon id in the quote both selects the coupon row and overwrites uchId, so after
            // each confirm the server's coupon replaces the local choice. couponAmount is shown as
            // returned, without rounding.
            voucher_select_icon.setSelected(true);
            uchId = confirmBean.getUchId();
            voucher_select.setText("- ¥" + confirmBean.getCouponAmount());
        } else {
            voucher_select_icon.setSelected(false);
            voucher_select.setText("");
        }

        //限时特惠
        if (confirmBean.getDiscountCard() != null) {
            // The time-limited card block appears whenever the quote carries a discount card. Its
            // checkbox and useDiscountCard follow the quote's useDiscountCard: only "1" selects
            // it, and anything else, null included, sets "0".
            xianshi_select_layout.setVisibility(View.VISIBLE);
            xianshi_select_line.setVisibility(View.VISIBLE);
            xianshi_title_tv.setText(confirmBean.getDiscountCard().getCardName());
            xianshi_date_tv.setText("截止日期：" + confirmBean.getDiscountCard().getExpiredDate());
            xianshi_tip_tv.setText("仅可用于" + confirmBean.getDiscountCard().getUseRange());
            if (!TextUtils.isEmpty(confirmBean.getUseDiscountCard()) && confirmBean.getUseDiscountCard().equals("1")) {
                xianshi_select_icon.setSelected(true);
                useDiscountCard = "1";
            } else {
                xianshi_select_icon.setSelected(false);
                useDiscountCard = "0";
            }
        } else {
            xianshi_select_layout.setVisibility(View.GONE);
            xianshi_select_line.setVisibility(View.GONE);
        }


        // stadium_select_layout is emptied first, so repeated calls from confirmOrder replace rows
        // rather than append them. Each FieldRecordBean becomes one item_stadium_pay1 view, and
        // each of its reservations becomes one item_stadium_pay2 view inside it. A date with a
        // null or empty reservation list adds nothing.
        if (confirmBean.getFieldRecord() != null && confirmBean.getFieldRecord().size() > 0) {
            //场地对象列表
            List<FieldRecordBean> fieldRecord = confirmBean.getFieldRecord();
            //清空这个场地选择布局中的子控件
            stadium_select_layout.removeAllViews();

            for (int i = 0; i < fieldRecord.size(); i++) {
                //预定对象列表
                List<ReservesBean> reserves = fieldRecord.get(i).getReserves();
                if (reserves != null && reserves.size() > 0) {
                    View item_view = LayoutInflater.from(this).inflate(R.layout.item_stadium_pay1, null);
                    LinearLayout pay1_layout = (LinearLayout) item_view.findViewById(R.id.pay1_layout);
                    TextView item_date = (TextView) item_view.findViewById(R.id.item_date);
                    TextView item_week = (TextView) item_view.findViewById(R.id.item_week);

                    TextView item_member_level = (TextView) item_view.findViewById(R.id.item_member_level);

                    // The date header is filled only when a date is present. The date is parsed
                    // and reformatted through AppUtils, with a short weekday in brackets after it.
                    if (!TextUtils.isEmpty(fieldRecord.get(i).getDate())) {
                        Date date = AppUtils.parseDate(fieldRecord.get(i).getDate());
                        item_date.setText(AppUtils.formatDate(date) + " (" + AppUtils.getWeekdayShort(date) + ")");
                    }

                    /*****************************场地遍历*****************************/
                    for (int j = 0; j < reserves.size(); j++) {
                        // Counted per reservation row across all dates, for the 场地 × n total
                        // further down.
                        totalChangci++;
                        //获取布局
                        View item_view1 = LayoutInflater.from(this).inflate(R.layout.item_stadium_pay2, null);
                        //预定对象
                        ReservesBean reservesBean = reserves.get(j);


                        TextView item_stadium_name = (TextView) item_view1.findViewById(R.id.item_stadium_name);
                        TextView item_stadium_time = (TextView) item_view1.findViewById(R.id.item_stadium_time);
                        TextView item_stadium_member_discount = (TextView) item_view1.findViewById(R.id.item_stadium_member_discount);
                        TextView item_stadium_price = (TextView) item_view1.findViewById(R.id.item_stadium_price);
                        TextView item_stadium_member_price = (TextView) item_view1.findViewById(R.id.item_stadium_member_price);
                        LinearLayout light_layout = (LinearLayout) item_view1.findViewById(R.id.light_layout);
                        TextView light_price_tv = (TextView) item_view1.findViewById(R.id.light_price_tv);
                        TextView light_tip_tv = (TextView) item_view1.findViewById(R.id.light_tip_tv);
                        ImageView light_select_iv = (ImageView) item_view1.findViewById(R.id.light_select_iv);

                        String lightPrice = reservesBean.getLightPrice();

                        // The per-reservation light option is shown only when this reservation has
                        // a light price. That price is truncated to two decimals with ROUND_DOWN,
                        // as the order-level fee is.
                        if (!TextUtils.isEmpty(reservesBean.getLightPrice())) {
                            light_layout.setVisibility(View.VISIBLE);
                            light_price_tv.setText("¥" + new BigDecimal(lightPrice).setScale(2, BigDecimal.ROUND_DOWN));
                        } else {
                            light_layout.setVisibility(View.GONE);
                        }


                        // The checkbox mirrors the bean's lightOn, and only the exact string "1"
                        // counts as on.
                        if (!TextUtils.isEmpty(reservesBean.getLightOn()) && reservesBean.getLightOn().equals("1")) {
                            light_select_iv.setSelected(true);
                        } else {
                            light_select_iv.setSelected(false);
                        }

                        // The hint under the light option depends on the hour before the first
                        // colon of startTime. "16:00" or "18:30" gives 16 or 18 and shows the
                        // hint; "15:59" gives 15 and hides it. With no startTime, the hint keeps
                        // its layout default.
                        if (!TextUtils.isEmpty(reservesBean.getStartTime())) {
                            int startHour = Integer.valueOf(reservesBean.getStartTime().split(":")[0]);
                            if (startHour >= 16) {
                                light_tip_tv.setVisibility(View.VISIBLE);
                            } else {
                                light_tip_tv.setVisibility(View.GONE);
                            }
                        }

                        // A tap flips lightOn on the ReservesBean inside confirmBean itself, which
                        // is where getSubmitDataStr reads it, and then asks confirmOrder to
                        // reprice. On success the returned bean replaces this one and initData
                        // binds fresh listeners to the new reservations. This listener therefore
                        // only ever changes the bean it was created with.
                        light_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (light_select_iv.isSelected()) {
                                    light_select_iv.setSelected(false);
                                    reservesBean.setLightOn("0");
                                } else {
                                    reservesBean.setLightOn("1");
                                    light_select_iv.setSelected(true);
                                }
                                confirmOrder();
                            }
                        });


                        LinearLayout item_coach_layout = (LinearLayout) item_view1.findViewById(R.id.item_coach_layout);

                        //view的判断
                        View item_line = item_view1.findViewById(R.id.item_line);

                        // The divider is hidden under the last reservation of a date, so rows
                        // inside one date are separated but the date block does not end with a
                        // line.
                        if (j == reserves.size() - 1) {
                            item_line.setVisibility(View.GONE);
                        } else {
                            item_line.setVisibility(View.VISIBLE);
                        }

                        //开始预定时间
                        item_stadium_time.setText(reservesBean.getStartTime() + " ~ " + reservesBean.getEndTime());

                        // 场馆名
                        item_stadium_name.setText(reservesBean.getFieldName() + " : ");

                        /****************************场地显示****************************/
                        //存在会员
                        if (vipCard != null && !TextUtils.isEmpty(reservesBean.getFieldDisPrice())) {
                            // Three price layouts are tried in order: a member card with a
                            // discounted price, then a time-limited card with a discounted price,
                            // then the plain price. The first two show the discounted price as the
                            // main amount and the original struck through. The 折 badge appears
                            // only in the member branch, and only when the card's expired flag is
                            // "0". Prices here use ROUND_HALF_UP, so "12.345" shows as ¥12.35.
                            item_stadium_price.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(vipCard.getFieldDiscount()) && vipCard.getExpired().equals("0")) {
                                item_stadium_member_discount.setVisibility(View.VISIBLE);
                                item_stadium_member_discount.setText(new BigDecimal(vipCard.getFieldDiscount()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                            } else {
                                item_stadium_member_discount.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(reservesBean.getFieldDisPrice())) {
                                item_stadium_member_price.setText("¥" + new BigDecimal(reservesBean.getFieldDisPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            }

                            if (!TextUtils.isEmpty(reservesBean.getFieldPrice())) {
                                item_stadium_price.setText("¥" + new BigDecimal(reservesBean.getFieldPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            }

                            // Colour and strike-through are applied on every draw because the view
                            // was just inflated. setFlags replaces all paint flags with the
                            // strike-through flag alone.
                            item_stadium_price.setTextColor(getResources().getColor(R.color.color_333));
                            item_stadium_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                        // 限时特惠
                        else if (confirmBean.getDiscountCard() != null && !TextUtils.isEmpty(reservesBean.getFieldDisPrice())) {
                            item_stadium_price.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(reservesBean.getFieldDisPrice())) {
                                item_stadium_member_price.setText("¥" + new BigDecimal(reservesBean.getFieldDisPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            }

                            if (!TextUtils.isEmpty(reservesBean.getFieldPrice())) {
                                item_stadium_price.setText("¥" + new BigDecimal(reservesBean.getFieldPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            }

                            item_stadium_price.setTextColor(getResources().getColor(R.color.color_333));
                            item_stadium_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                        }
                        //普通场馆
                        else {
                            // Plain price path: no badge and no struck-through original. The field
                            // price itself becomes the main amount.
                            item_stadium_member_discount.setVisibility(View.GONE);
                            item_stadium_price.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(reservesBean.getFieldPrice())) {
                                item_stadium_member_price.setText("¥" + new BigDecimal(reservesBean.getFieldPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            }
                        }

                        /*****************************教练选择*****************************/
                        List<CoachsBean> coachList = reservesBean.getCoachList();
                        // Each coach on a reservation gets its own row inside that reservation's
                        // item_coach_layout. That layout is made visible only once at least one
                        // coach row is added.
                        if (coachList != null && coachList.size() > 0) {
                            //添加教练布局的父容器
                            for (CoachsBean coachsBean : coachList) {
                                View item_pay2_coach = LayoutInflater.from(this).inflate(R.layout.item_stadium_pay2_coach, null);
                                View item_coach_line = item_pay2_coach.findViewById(R.id.item_coach_line);
                                TextView item_coach_name = (TextView) item_pay2_coach.findViewById(R.id.item_coach_name);
                                TextView item_coach_status = (TextView) item_pay2_coach.findViewById(R.id.item_coach_status);
                                TextView item_coach_member_discount = (TextView) item_pay2_coach.findViewById(R.id.item_coach_member_discount);
                                TextView item_coach_price = (TextView) item_pay2_coach.findViewById(R.id.item_coach_price);
                                TextView item_coach_member_price = (TextView) item_pay2_coach.findViewById(R.id.item_coach_member_price);

                                totalCoach++;
                                item_coach_layout.setVisibility(View.VISIBLE);
                                item_coach_line.setVisibility(View.VISIBLE);

                                // 教练名
                                item_coach_name.setText(coachsBean.getCoachName() + " : ");
                                // 教练状态
                                item_coach_status.setText("(" + coachsBean.getClassName() + ")");

                                // Same member-card rule as the court price, using coachDisPrice
                                // and the card's coach discount. Coaches have no time-limited card
                                // branch, so without a member card and a coachDisPrice only the
                                // plain coach price is shown.
                                if (vipCard != null && !TextUtils.isEmpty(coachsBean.getCoachDisPrice())) {
                                    item_coach_price.setVisibility(View.VISIBLE);
                                    if (!TextUtils.isEmpty(vipCard.getCoachDiscount()) && vipCard.getExpired().equals("0")) {
                                        item_coach_member_discount.setVisibility(View.VISIBLE);
                                        item_coach_member_discount.setText(new BigDecimal(vipCard.getCoachDiscount()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                                    } else {
                                        item_coach_member_discount.setVisibility(View.GONE);
                                    }

                                    if (!TextUtils.isEmpty(coachsBean.getCoachDisPrice())) {
                                        item_coach_member_price.setText("¥" + new BigDecimal(coachsBean.getCoachDisPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                                    }

                                    if (!TextUtils.isEmpty(coachsBean.getCoachPrice())) {
                                        item_coach_price.setText("¥" + new BigDecimal(coachsBean.getCoachPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                                    }

                                    item_coach_price.setTextColor(getResources().getColor(R.color.color_333));
                                    item_coach_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                                } else {
                                    item_coach_member_discount.setVisibility(View.GONE);
                                    item_coach_price.setVisibility(View.GONE);

                                    if (!TextUtils.isEmpty(coachsBean.getCoachPrice())) {
                                        item_coach_member_price.setText("" + new BigDecimal(coachsBean.getCoachPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                                    }
                                }

                                // Rows are appended in list order. pay1_layout and
                                // stadium_select_layout receive reservation and date views the
                                // same way, so the screen order follows the order in which the
                                // server returned the records.
                                item_coach_layout.addView(item_pay2_coach);
                            }
                        }
                        pay1_layout.addView(item_view1);
                    }

                    stadium_select_layout.addView(item_view);
                }
            }
        }

        // Order-level court summary. The count comes from the loop above, while the prices come
        // from the bean's own totals, not from sums of the rows.
        total_place_num.setText("场地 × " + totalChangci);
        // 用户方案的场地金额
        if (confirmBean.getVipCard() != null) {
            // vipCard is non-null here because it was assigned from getVipCard() under the same
            // condition this branch tests. With fieldDisPrice, the discounted total leads and the
            // original is struck through; without it, the plain total is shown alone.
            if (!TextUtils.isEmpty(vipCard.getFieldDiscount()) && vipCard.getExpired().equals("0")) {
                total_place_discount.setVisibility(View.VISIBLE);
                total_place_discount.setText(new BigDecimal(vipCard.getFieldDiscount()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
            } else {
                total_place_discount.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(confirmBean.getFieldDisPrice())) {
                total_place_member_price.setText("¥" + new BigDecimal(confirmBean.getFieldDisPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                total_place_price.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(confirmBean.getFieldPrice())) {
                    total_place_price.setText("¥" + new BigDecimal(confirmBean.getFieldPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                }

                total_place_price.setTextColor(getResources().getColor(R.color.color_333));
                total_place_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                if (!TextUtils.isEmpty(confirmBean.getFieldPrice())) {
                    total_place_member_price.setText("¥" + new BigDecimal(confirmBean.getFieldPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                }
                total_place_price.setVisibility(View.GONE);
            }

        }
        // 限时特惠卡
        else if (confirmBean.getDiscountCard() != null && !TextUtils.isEmpty(confirmBean.getUseDiscountCard()) && confirmBean.getUseDiscountCard().equals("1")) {
            if (!TextUtils.isEmpty(confirmBean.getFieldDisPrice())) {
                total_place_member_price.setText("¥" + new BigDecimal(confirmBean.getFieldDisPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                total_place_price.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(confirmBean.getFieldPrice())) {
                    total_place_price.setText("¥" + new BigDecimal(confirmBean.getFieldPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                }

                total_place_price.setTextColor(getResources().getColor(R.color.color_333));
                total_place_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                if (!TextUtils.isEmpty(confirmBean.getFieldPrice())) {
                    total_place_member_price.setText("¥" + new BigDecimal(confirmBean.getFieldPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                }
                total_place_price.setVisibility(View.GONE);
            }

        } else {
            // No applicable card: the plain field price is the only court total, and both the
            // badge and the strike-through view are hidden.
            total_place_price.setVisibility(View.GONE);
            total_place_discount.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(confirmBean.getFieldPrice())) {
                total_place_member_price.setText("¥" + new BigDecimal(confirmBean.getFieldPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }

        /************** 教练总价 **************/
        if (!TextUtils.isEmpty(confirmBean.getCoachPrice()) && Double.valueOf(confirmBean.getCoachPrice()) > 0) {

            // The coach summary appears only for a positive coach total, so a total of "0" hides
            // the block even if coach rows were listed above. The count shown is totalCoach from
            // the row loop.
            stadium_coach_layout.setVisibility(View.VISIBLE);
            stadium_coach_layout_line.setVisibility(View.VISIBLE);
            total_coach_num.setText("教练 × " + totalCoach);

            // 会员 卡的教练金额
            if (confirmBean.getVipCard() != null) {
                // The coach badge follows the same rule as the court badge: a coach discount must
                // be present and the expired flag must be "0". A discount of "0.9" shows as 90折.
                if (!TextUtils.isEmpty(vipCard.getCoachDiscount()) && vipCard.getExpired().equals("0")) {
                    total_coach_discount.setVisibility(View.VISIBLE);
                    total_coach_discount.setText(new BigDecimal(vipCard.getCoachDiscount()).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_DOWN) + "折");
                } else {
                    total_coach_discount.setVisibility(View.GONE);
                }

                // The coach total mirrors the court total: coachDisPrice leads when present, with
                // coachPrice struck through. Otherwise coachPrice is shown alone.
                if (!TextUtils.isEmpty(confirmBean.getCoachDisPrice())) {
                    total_coach_member_price.setText("¥" + new BigDecimal(confirmBean.getCoachDisPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                    total_coach_price.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(confirmBean.getCoachPrice())) {
                        total_coach_price.setText("¥" + new BigDecimal(confirmBean.getCoachPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                    }

                    total_coach_price.setTextColor(getResources().getColor(R.color.color_333));
                    total_coach_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    if (!TextUtils.isEmpty(confirmBean.getCoachPrice())) {
                        total_coach_member_price.setText("¥" + new BigDecimal(confirmBean.getCoachPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                    }
                    total_coach_price.setVisibility(View.GONE);
                }

            } else {
                // 普通用户
                total_coach_price.setVisibility(View.GONE);
                total_coach_discount.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(confirmBean.getCoachPrice())) {
                    total_coach_member_price.setText("¥" + new BigDecimal(confirmBean.getCoachPrice()).setScale(2, BigDecimal.ROUND_HALF_UP));
                }
            }
        } else {
            stadium_coach_layout.setVisibility(View.GONE);
            stadium_coach_layout_line.setVisibility(View.GONE);
        }

        // The amount in total_price_tv comes from cardDisAmount, rounded half-up. If the field is
        // empty, the previous text stays.
        if (!TextUtils.isEmpty(confirmBean.getCardDisAmount())) {
            total_price_tv.setText("¥" + new BigDecimal(confirmBean.getCardDisAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
        }

        // totalAmount and discountAmount are compared as strings, not as numbers. For example,
        // "120" and "96" show ¥120.00 struck through next to ¥96.00.
        if (!TextUtils.isEmpty(confirmBean.getTotalAmount()) && !TextUtils.isEmpty(confirmBean.getDiscountAmount()) && !confirmBean.getTotalAmount().equals(confirmBean.getDiscountAmount())) {
            stadium_price.setVisibility(View.VISIBLE);
            stadium_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (!TextUtils.isEmpty(confirmBean.getTotalAmount())) {
                stadium_price.setText("¥" + new BigDecimal(confirmBean.getTotalAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
            }

            if (!TextUtils.isEmpty(confirmBean.getDiscountAmount())) {
                stadium_member_price.setText("¥" + new BigDecimal(confirmBean.getDiscountAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
            }

        } else {
            // When the amounts match or one is missing, only the payable amount is shown, and
            // discountAmount supplies it in both branches.
            stadium_price.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(confirmBean.getDiscountAmount())) {
                stadium_member_price.setText("¥" + new BigDecimal(confirmBean.getDiscountAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
    }

    /**
     * Created while the activity is being constructed, so it is bound to that thread's looper. It
     * is handed to each Pay instance built in OrderPay and extraPay. Message 1 redraws from
     * confirmBean, message 3 reads a result map from msg.obj, and any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initData();
                    break;
                case 3:
                    // PayResult wraps the map, and only its resultStatus is used to pick the
                    // outcome.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // Outcomes as coded: "9000" counts as success, "6001" as cancelled, "8000" as
                    // still being confirmed, and any other value, null included, as failure. Only
                    // success leaves this screen.
                    String resultStatus = resultInfo;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(StadiumPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // payDialog is null when Alipay is reached through the extra-pay dialog on
                        // the zero-amount path.
                        if (payDialog != null) {
                            payDialog.dismiss();
                        }

                        // On success the result screen opens with payType "zhifubao" and errCode
                        // "0". The other success paths in this activity pass only errCode.
                        Intent intent = new Intent(StadiumPayActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "0");
                        startActivity(intent);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(StadiumPayActivity.this, "取消支付宝支付", Toast.LENGTH_SHORT).show();

                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(StadiumPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(StadiumPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Looks up every view that initData uses and attaches the listeners. The lights, discount,
     * time-limited card and coupon controls all end in confirmOrder, either directly or through
     * onActivityResult, while the submit button goes to order().
     */
    private void initView() {

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("确认订单");
        stadium_title = (TextView) findViewById(R.id.stadium_title);
        stadium_address = (TextView) findViewById(R.id.stadium_address);
        stadium_member_dis = (TextView) findViewById(R.id.stadium_member_dis);
        light_price_layout = (RelativeLayout) findViewById(R.id.light_price_layout);
        lightPrice_tv = (TextView) findViewById(R.id.light_price_tv);
        light_price_line = findViewById(R.id.light_price_line);
        stadium_select_layout = (LinearLayout) findViewById(R.id.stadium_select_layout);
        total_place_num = (TextView) findViewById(R.id.total_place_num);
        total_place_discount = (TextView) findViewById(R.id.total_place_discount);
        total_place_price = (TextView) findViewById(R.id.total_place_price);
        total_place_member_price = (TextView) findViewById(R.id.total_place_member_price);

        stadium_coach_layout = (RelativeLayout) findViewById(R.id.stadium_coach_layout);
        stadium_coach_layout_line = findViewById(R.id.stadium_coach_layout_line);
        total_coach_num = (TextView) findViewById(R.id.total_coach_num);
        total_coach_discount = (TextView) findViewById(R.id.total_coach_discount);
        total_coach_price = (TextView) findViewById(R.id.total_coach_price);
        total_coach_member_price = (TextView) findViewById(R.id.total_coach_member_price);


        service_money_layout = (RelativeLayout) findViewById(R.id.service_money_layout);
        service_money_iv = (ImageView) findViewById(R.id.service_money_iv);
        service_money_tv = (TextView) findViewById(R.id.service_money_tv);
        service_money_layout_line = findViewById(R.id.service_money_layout_line);


        total_price_tv = (TextView) findViewById(R.id.total_price_tv);
        stadium_price = (TextView) findViewById(R.id.stadium_price);
        stadium_member_price = (TextView) findViewById(R.id.stadium_member_price);
        stadium_submit = (TextView) findViewById(R.id.stadium_submit);
        stadium_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is passed to AppUtils.debounceClick first. order() then builds the
                // submit request from the current field values.
                AppUtils.debounceClick(stadium_submit);
                order();
            }
        });

        voucher_select_layout = (RelativeLayout) findViewById(R.id.voucher_select_layout);
        voucher_select = (TextView) findViewById(R.id.voucher_select);
        voucher_select_icon = (ImageView) findViewById(R.id.voucher_select_icon);
        voucher_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the last chosen voucherId, the quote's totalAmount and voucherType "1".
                // The chosen coupon comes back in onActivityResult under SELECT_VOUCHER.
                Intent intent = new Intent(StadiumPayActivity.this, SelectVouchersActivity.class);
                intent.putExtra("voucherId", voucherId);
                intent.putExtra("totalAmount", confirmBean.getTotalAmount());
                intent.putExtra("voucherType", "1");
                startActivityForResult(intent, SELECT_VOUCHER);
            }
        });

        // 限时特惠
        xianshi_select_layout = (LinearLayout) findViewById(R.id.xianshi_select_layout);
        xianshi_select_icon = (ImageView) findViewById(R.id.xianshi_select_icon);
        xianshi_title_tv = (TextView) findViewById(R.id.xianshi_title_tv);
        xianshi_date_tv = (TextView) findViewById(R.id.xianshi_date_tv);
        xianshi_tip_tv = (TextView) findViewById(R.id.xianshi_tip_tv);
        xianshi_rule_tv = (TextView) findViewById(R.id.xianshi_rule_tv);
        // setFlags replaces the paint flags with underline alone, so the next line switches
        // anti-aliasing back on.
        xianshi_rule_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        xianshi_rule_tv.getPaint().setAntiAlias(true);//抗锯齿
        xianshi_rule_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule text is the current discount card's notice. With no card or an empty
                // notice, only a toast is shown.
                if (confirmBean.getDiscountCard() != null && !TextUtils.isEmpty(confirmBean.getDiscountCard().getNotice())) {
                    ruleDialog = new RuleDialog(StadiumPayActivity.this, new RuleDialog.RuleListener() {
                        @Override
                        public void onCancel() {
                            // Cancel closes the rule dialog. The confirm callback takes no action,
                            // so the dialog stays open after it.
                            ruleDialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {

                        }
                    });
                    ruleDialog.setTip("使用规则");
                    ruleDialog.setContent(confirmBean.getDiscountCard().getNotice());
                    ruleDialog.show();
                } else {
                    AppUtils.showToast(StadiumPayActivity.this, "无法获取使用规则");
                }
            }
        });
        xianshi_select_line = findViewById(R.id.xianshi_select_line);
        // Flips useDiscountCard between "0" and "1" and asks for a new quote. initData then sets
        // the checkbox again from the useDiscountCard value in that quote.
        xianshi_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xianshi_select_icon.isSelected()) {
                    xianshi_select_icon.setSelected(false);
                    useDiscountCard = "0";
                } else {
                    xianshi_select_icon.setSelected(true);
                    useDiscountCard = "1";
                }
                confirmOrder();
            }
        });


        discount_select_layout = (LinearLayout) findViewById(R.id.discount_select_layout);
        discount_select_overstep_layout = (LinearLayout) findViewById(R.id.discount_select_overstep_layout);

        discount_select_overstep = (LinearLayout) findViewById(R.id.discount_select_overstep);

        discount_select_line = findViewById(R.id.discount_select_line);
        discount_select = (TextView) findViewById(R.id.discount_select);
        discount_select_icon = (ImageView) findViewById(R.id.discount_select_icon);
        // Selecting the discount also clears uchId, so the discount and a coupon are not sent
        // together. Deselecting sets foDiscount to "0" and leaves uchId as it is.
        discount_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discount_select_icon.isSelected()) {
                    discount_select_icon.setSelected(false);
                    foDiscount = "0";
                } else {
                    discount_select_icon.setSelected(true);
                    foDiscount = "1";
                    uchId = "";
                }
                confirmOrder();
            }
        });

    }

    /**
     * 提交订单
     */
    private void order() {
        // Submits the order with the same dataType, data and discount parameters that confirmOrder
        // sends, built from the fields as they are at tap time.
        PostRequest request = EasyHttp.post("webapi/order/submit.do");
        // The stored jwtToken is sent as the Authorization header. If none is stored, an empty
        // value is sent.
        request.headers("Authorization", mSp.getString("jwtToken", ""));
        request.params("dataType", "14");
        request.params("data", getSubmitDataStr());
        // Null or empty optional fields are sent as empty strings rather than left out.
        request.params("uchId", !TextUtils.isEmpty(uchId) ? uchId : "");//uchId
        request.params("foDiscount", !TextUtils.isEmpty(foDiscount) ? foDiscount : "");//foDiscount
        request.params("useDiscountCard", !TextUtils.isEmpty(useDiscountCard) ? useDiscountCard : "");//是否使用限时特惠卡
        request.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // Replies are handled as JSON with status, msg and data fields, where status "0"
                // means success. An empty body does nothing, and an unparseable body leads to a
                // 请求失败 toast.
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            // A data field that parses to null is dropped without any message.
                            PayInfoPlayBean bean = JSON.parseObject(jsonObject.optString("data"), PayInfoPlayBean.class);
                            if (bean != null) {
                                orderId = bean.getOrderMainId();

                                // A payAmount of exactly "0" skips the payment method dialog and
                                // pays at once with payType "0". Any other text, "0.00" included,
                                // opens the dialog. The direct path creates no payment dialog.
                                if (!TextUtils.isEmpty(bean.getPayAmount()) && bean.getPayAmount().equals("0")) {
                                    payType = "0";
                                    OrderPay(bean);
                                } else {
                                    selectPayType(bean);
                                }
                            }
                        } else {
                            Toast.makeText(StadiumPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(StadiumPayActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * 确认订单
     */
    private void confirmOrder() {
        // Sends the current choices for repricing. On status "0" it replaces confirmBean with the
        // returned data, stores orderType and dataId in preferences, and calls initData. On any
        // other status the old quote stays on screen and the server's msg is shown as a toast.
        PostRequest request = EasyHttp.post("webapi/order/confirm.do");
        request.headers("Authorization", mSp.getString("jwtToken", ""));
        request.params("dataType", "14");
        request.params("data", getSubmitDataStr());
        request.params("uchId", !TextUtils.isEmpty(uchId) ? uchId : "");//uchId
        request.params("foDiscount", !TextUtils.isEmpty(foDiscount) ? foDiscount : "");//foDiscount
        request.params("useDiscountCard", !TextUtils.isEmpty(useDiscountCard) ? useDiscountCard : "");//是否使用限时特惠卡
        request.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            confirmBean = JSON.parseObject(jsonObject.optString("data"), ConfirmBean.class);

                            // commit writes the preferences before initData runs.
                            mSp.edit().putString("orderType", confirmBean.getOrderType()).putString("dataId", confirmBean.getDataId()).commit();

                            initData();

                        } else {
                            Toast.makeText(StadiumPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(StadiumPayActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * Turns the bean into one SubmitStadium2Bean per reservation, in date order and then
     * reservation order, and serialises the list as a JSON array. With no reservations it returns
     * an empty string. For example, two dates holding one and two reservations give a
     * three-element array, and each element carries its own date, start time, field price,
     * coaches, light choice and period.
     */
    private String getSubmitDataStr() {
        List<SubmitStadium2Bean> list = new ArrayList<>();
        String dataStr = "";
        if (confirmBean != null && confirmBean.getFieldRecord() != null && confirmBean.getFieldRecord().size() > 0) {
            for (int i = 0; i < confirmBean.getFieldRecord().size(); i++) {
                List<ReservesBean> reserves = confirmBean.getFieldRecord().get(i).getReserves();
                for (int j = 0; j < reserves.size(); j++) {
                    //预定对象
                    ReservesBean reservesBean = reserves.get(j);
                    //封装提交对象
                    SubmitStadium2Bean submitPlaceBean = new SubmitStadium2Bean();
                    submitPlaceBean.setFieldId(reservesBean.getFieldId());
                    // The record date comes from the enclosing FieldRecordBean, because a
                    // reservation carries only its start time.
                    submitPlaceBean.setRecordDate(confirmBean.getFieldRecord().get(i).getDate());
                    submitPlaceBean.setStartTime(reservesBean.getStartTime());
                    submitPlaceBean.setPrice(reservesBean.getFieldPrice());
                    submitPlaceBean.setFieldName(reservesBean.getFieldName());

                    List<SubmitCoachBean> coachList = new ArrayList<>();
                    if (reservesBean.getCoachList() != null && reservesBean.getCoachList().size() > 0) {
                        // Each coach is copied into a new SubmitCoachBean with its id, name, class
                        // name and price; other coach fields are not sent.
                        for (int k = 0; k < reservesBean.getCoachList().size(); k++) {
                            SubmitCoachBean coachBean = new SubmitCoachBean();
                            coachBean.setClassName(reservesBean.getCoachList().get(k).getClassName());
                            coachBean.setCoachId(reservesBean.getCoachList().get(k).getCoachId());
                            coachBean.setCoachName(reservesBean.getCoachList().get(k).getCoachName());
                            coachBean.setCoachPrice(reservesBean.getCoachList().get(k).getCoachPrice());
                            coachList.add(coachBean);
                        }
                    }
                    submitPlaceBean.setCoachList(coachList);
                    // The reservation-level coachPrice is always "0", and coach prices travel in
                    // each SubmitCoachBean instead.
                    submitPlaceBean.setCoachPrice("0");
                    // The light price is sent only for reservations whose lightOn is "1";
                    // otherwise an empty string is sent. lightOn itself is sent as stored, null
                    // included.
                    if (!TextUtils.isEmpty(reservesBean.getLightOn()) && reservesBean.getLightOn().equals("1")) {
                        submitPlaceBean.setLightPrice(reservesBean.getLightPrice());
                    } else {
                        submitPlaceBean.setLightPrice("");
                    }
                    submitPlaceBean.setLightOn(reservesBean.getLightOn());
                    submitPlaceBean.setPeriod(period);

                    list.add(submitPlaceBean);
                }
            }
        }

        if (list.size() > 0) {
            //JSON字符串
            dataStr = JSON.toJSONString(list);
        }
        return dataStr;
    }

    /**
     * 取消订单
     */
    private void cancelFieldOrder() {
        // Cancels the order returned by the last submit, using orderId. The payment dialog is
        // dismissed whether the server accepts the cancel or returns another status. After a parse
        // failure only the toast appears and the dialog stays open.
        PostRequest request = EasyHttp.post("webapi/order/cancel.do");
        request.headers("Authorization", mSp.getString("jwtToken", ""));
        request.params("orderId", orderId);

        request.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        if (jsonObject.optString("status").equals("0")) {
                            Toast.makeText(StadiumPayActivity.this, "已取消订单", Toast.LENGTH_SHORT).show();
                            payDialog.dismiss();
                        } else {
                            Toast.makeText(StadiumPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            payDialog.dismiss();
                        }
                    } else {
                        AppUtils.showToast(StadiumPayActivity.this, "请求失败");
                    }
                }
            }
        });
    }

//====================================================================================================================================================
//====================================================================================================================================================
//====================================================================================================================================================
//====================================================================================================================================================
//===================================================================================支付部分=========================================================
//====================================================================================================================================================
//====================================================================================================================================================
//====================================================================================================================================================

    /**
     * 选择支付类型
     */
    private void selectPayType(PayInfoPlayBean payInfo) {
        // Opens the payment method dialog for the submitted order.
        payDialog = new PaymentMethodDialog(this, payInfo);
        payDialog.show();
        // Because the dialog cannot be cancelled, its close listener is the way out. That listener
        // asks for confirmation before cancelling the order.
        payDialog.setCancelable(false);// 不可取消
        payDialog.setCloseListener(new PaymentMethodDialog.OnCloseListener() {
            @Override
            public void onClick() {
                cancleDialog();
            }
        });
        payDialog.setConfirmListener(new PaymentMethodDialog.OnConfirmListener() {
            @Override
            public void onClick(String payTypeStr) {
                // The choice is stored in the field because OrderPay, and later extraPay, read
                // payType from the activity rather than from an argument.
                payType = payTypeStr;

                LogUtils.logSevere("TAGH", "payType===============" + payType);
                // With no network, only a toast appears and the dialog stays. With a network, "5"
                // opens BankListActivity without a pay request, "6" does nothing, and every other
                // value, "11" included, calls OrderPay.
                if (AppUtils.isNetworkAvailable(StadiumPayActivity.this)) {
                    if (payType != null && payType.equals("5")) {
                        Intent intent = new Intent(StadiumPayActivity.this, BankListActivity.class);
                        startActivity(intent);
                    } else if (payType != null && payType.equals("6")) {
                        // 类型6在此不做处理
                    } else if (payType != null && payType.equals("11")) {
                        OrderPay(payInfo);
                    } else {
                        OrderPay(payInfo);
                    }
                } else {
                    Toast.makeText(StadiumPayActivity.this, "请检查网络连接", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 取消弹窗
     */
    private void cancleDialog() {
        // Confirmation shown before cancelling. The left button 是 cancels the order, and the right
        // button 否 only closes this prompt, so the payment dialog stays open.
        dialog = new CancelConfirmDialog(this);

        dialog.setMessage("确定要取消订单吗？");
        dialog.setLeftText("是");
        dialog.setRightText("否");
        dialog.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromActivity is stored before the cancel request is sent, so it is written even
                // if the cancel fails.
                mSp.edit().putString("fromActivity", "ShareActivity").commit();
                cancelFieldOrder();
                dialog.dismiss();
            }
        });
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 订单支付
     */
    private void OrderPay(PayInfoPlayBean payInfo) {

        // Sends the pay request for a submitted order and acts on the reply. vipId defaults to
        // "0". Card type "2" always sends the card's vipId, while type "1" sends it only when
        // payType is "3"; for example, cardType "1" with payType "1" sends "0".
        String vipId = "0";
        if (!TextUtils.isEmpty(payInfo.getCardType()) && payInfo.getCardType().equals("2")) {
            vipId = payInfo.getVipId();
        } else if (!TextUtils.isEmpty(payInfo.getCardType()) && payInfo.getCardType().equals("1") && payType.equals("3")) {
            vipId = payInfo.getVipId();
        }

        // The pay request carries the order's uuid, payType, vipId, the coupon id as ccuhId and
        // the stored user id. No Authorization header is set on this request.
        PostRequest request = EasyHttp.post("newCommonPay.do");
        request.params("uuid", payInfo.getUuid());                                                                       //订单id
        request.params("payType", payType);                                                                              //支付类型
        request.params("vipId", vipId);                                                                                  //会员卡编号
        request.params("ccuhId", !TextUtils.isEmpty(uchId) ? uchId : "");
        request.params("userId", mSp.getString("id", ""));

        request.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                LogUtils.logTagged("onError=========");
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.logTagged("onSuccess=========");
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {

                        // fromActivity is written for every parsed reply, before the status is
                        // checked.
                        mSp.edit().putString("fromActivity", "StadiumPayActivity").commit();
                        if (jsonObject.optString("status").equals("0")) {

                            // Status "0" dispatches on payType. For "1" and "2", out_trade_no,
                            // total_fee and orderMainNo are cached and the data is handed to a new
                            // Pay instance: weixin3 gets the prepayid and zhifubao2 gets the
                            // payInfo. "0", "3", "11" and any other value store orderMainNo, close
                            // the payment dialog if there is one, and open WXPayEntryActivity with
                            // errCode "0".
                            if (payType.equals("1")) {
                                JSONObject dataObj = null;
                                try {
                                    dataObj = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                pay = new Pay(StadiumPayActivity.this, StadiumPayActivity.this, handler);
                                if (dataObj != null) {
                                    String prepayid = dataObj.optString("prepayid");
                                    String out_trade_no = dataObj.optString("out_trade_no");
                                    String total_fee = dataObj.optString("total_fee");
                                    String orderMainNo = dataObj.optString("orderMainNo");
                                    // isweixin is set to true only on this branch. The zhifubao2
                                    // branch below leaves the stored value as it was.
                                    mSp.edit().putBoolean("isweixin", true).putString("out_trade_no", out_trade_no).putString("total_fee", total_fee).putString("orderMainNo", orderMainNo).commit();

                                    pay.weixin3(prepayid);
                                }
                            }
                            //支付宝
                            else if (payType.equals("2")) {
                                JSONObject dataObj = null;
                                try {
                                    dataObj = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                pay = new Pay(StadiumPayActivity.this, StadiumPayActivity.this, handler);
                                if (dataObj != null) {
                                    String body = dataObj.optString("payInfo");
                                    String out_trade_no = dataObj.optString("out_trade_no");
                                    String total_fee = dataObj.optString("total_fee");
                                    String orderMainNo = dataObj.optString("orderMainNo");
                                    mSp.edit().putString("out_trade_no", out_trade_no).putString("total_fee", total_fee).putString("orderMainNo", orderMainNo).commit();
                                    pay.zhifubao2(body);
                                }

                            }
                            //优惠卡支付
                            else if (payType.equals("0") || payType.equals("3") || payType.equals("11")) {
                                JSONObject dataObj = null;
                                try {
                                    dataObj = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                String orderMainNo = dataObj.optString("orderMainNo");// 与支付宝支付不同点

                                // 优惠卡支付
                                mSp.edit().putString("orderMainNo", orderMainNo).commit();

                                // payDialog is checked for null because the zero-amount path in
                                // order() reaches this point without creating it.
                                if (payDialog != null) {
                                    payDialog.dismiss();
                                }
                                Intent intent = new Intent(StadiumPayActivity.this, WXPayEntryActivity.class);
                                intent.putExtra("errCode", "0");
                                startActivity(intent);

                            }
                            //其它支付
                            else {
                                JSONObject dataObj = null;
                                try {
                                    dataObj = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                String orderMainNo = dataObj.optString("orderMainNo");
                                mSp.edit().putString("orderMainNo", orderMainNo).commit();

                                if (payDialog != null) {
                                    payDialog.dismiss();
                                }
                                Intent intent = new Intent(StadiumPayActivity.this, WXPayEntryActivity.class);
                                intent.putExtra("errCode", "0");
                                startActivity(intent);

                            }
                        } else if (!jsonObject.optString("status").equals("1000")) {
                            // Status "1000" passes through with no message. "3306" opens
                            // zhounianDialog with the server msg, the returned extraAmount and the
                            // "amount" string cached in preferences. Any other non-zero status
                            // shows the server msg.
                            if (jsonObject.optString("status").equals("3306")) {
                                JSONObject dataObj = null;

                                try {
                                    dataObj = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (dataObj != null) {
                                    final String orderMainId = dataObj.optString("orderMainId");
                                    String extraAmount = dataObj.optString("extraAmount");
                                    // Read from preferences rather than from this reply. It is an
                                    // empty string when nothing was stored.
                                    String amount = mSp.getString("amount", "");

                                    zhounianDialog = new com.lorravia.uo.activity.tenniscircle.AnniversaryPayDialog(StadiumPayActivity.this, jsonObject.optString("msg"), extraAmount, amount, new com.lorravia.uo.activity.tenniscircle.AnniversaryPayDialog.PayOptionListener() {
                                        @Override
                                        public void onCancel() {
                                            zhounianDialog.dismiss();
                                        }

                                        @Override
                                        public void onSelectType(String payType) {
                                            // Here payType is the listener's parameter, the method
                                            // picked in the extra-pay dialog, and is not the
                                            // activity's payType field. orderMainId is captured
                                            // from this reply.
                                            extraPay(orderMainId, payType);
                                        }
                                    });

                                    zhounianDialog.show();
                                }
                            }
                            else if (payType.equals("0") || payType.equals("3")) {
                                // Every status here, "7" included, ends in a toast of the server
                                // msg.
                                if (jsonObject.optString("status").equals("7")) {
                                    Toast.makeText(StadiumPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(StadiumPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(StadiumPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        AppUtils.showToast(StadiumPayActivity.this, "请求失败");
                    }
                }
            }
        });
    }

    /**
     * 支付周年卡支付
     */
    private void extraPay(final String orderMainId, final String payType) {
        // Pays the extra amount for an order through uc/card/extraPay.do. Its payType parameter
        // shadows the activity field, so plain payType means the method chosen in zhounianDialog,
        // while StadiumPayActivity.this.payType is the method chosen for the main order. The
        // method codes differ from OrderPay: here "2" leads to weixin3 and "3" to zhifubao2.
        String url = "uc/card/extraPay.do";

        PostRequest request = EasyHttp.post(url);
        request.params("orderMainId", orderMainId);
        request.params("payMethod", payType);
        request.execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(mContext, "请求中..."), true, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // As in OrderPay, fromActivity is written for every parsed reply before
                        // the status is checked.
                        mSp.edit().putString("fromActivity", "StadiumPayActivity").commit();
                        if (jsonObject.optString("status").equals("0")) {

                            //微信支付
                            if (payType.equals("2")) {
                                JSONObject dataObj = null;
                                try {
                                    dataObj = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A new Pay instance replaces the field for each payment, and each
                                // one receives the same handler.
                                pay = new Pay(StadiumPayActivity.this, StadiumPayActivity.this, handler);
                                if (dataObj != null) {
                                    String prepayid = dataObj.optString("prepayid");
                                    String out_trade_no = dataObj.optString("out_trade_no");
                                    String total_fee = dataObj.optString("total_fee");
                                    String orderMainNo = dataObj.optString("orderMainNo");
                                    mSp.edit().putBoolean("isweixin", true).putString("out_trade_no", out_trade_no).putString("total_fee", total_fee).putString("orderMainNo", orderMainNo).commit();

                                    pay.weixin3(prepayid);
                                }
                            }
                            //支付宝
                            else if (payType.equals("3")) {
                                JSONObject dataObj = null;
                                try {
                                    dataObj = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                pay = new Pay(StadiumPayActivity.this, StadiumPayActivity.this, handler);
                                if (dataObj != null) {
                                    String body = dataObj.optString("payInfo");
                                    String out_trade_no = dataObj.optString("out_trade_no");
                                    String total_fee = dataObj.optString("total_fee");
                                    String orderMainNo = dataObj.optString("orderMainNo");
                                    mSp.edit().putString("out_trade_no", out_trade_no).putString("total_fee", total_fee).putString("orderMainNo", orderMainNo).commit();
                                    pay.zhifubao2(body);
                                }

                            }
                            //优惠卡支付
                            else if (payType.equals("0")) {
                                JSONObject dataObj = null;
                                try {
                                    dataObj = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                String orderMainNo = dataObj.optString("orderMainNo");// 与支付宝支付不同点

                                // 优惠卡支付
                                mSp.edit().putString("orderMainNo", orderMainNo).commit();

                                if (payDialog != null) {
                                    payDialog.dismiss();
                                }
                                Intent intent = new Intent(StadiumPayActivity.this, WXPayEntryActivity.class);
                                intent.putExtra("errCode", "0");
                                startActivity(intent);

                            }
                            //订单的支付类型为3
                            else if (StadiumPayActivity.this.payType.equals("3")) {
                                JSONObject dataObj = null;
                                try {
                                    dataObj = jsonObject.getJSONObject("data");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                String orderMainNo = dataObj.optString("orderMainNo");// 与支付宝支付不同点

                                // 优惠卡支付
                                mSp.edit().putString("orderMainNo", orderMainNo).commit();

                                if (payDialog != null) {
                                    payDialog.dismiss();
                                }
                                Intent intent = new Intent(StadiumPayActivity.this, WXPayEntryActivity.class);
                                intent.putExtra("errCode", "0");
                                startActivity(intent);

                            }
                        } else if (!jsonObject.optString("status").equals("1000")) {
                            // Error statuses other than "1000" show the server msg. The check on
                            // the main order's payType ends in the same toast either way.
                            if (StadiumPayActivity.this.payType.equals("0") || StadiumPayActivity.this.payType.equals("3")) {
                                if (jsonObject.optString("status").equals("7")) {
                                    Toast.makeText(StadiumPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(StadiumPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(StadiumPayActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        AppUtils.showToast(StadiumPayActivity.this, "请求失败");
                    }
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back simply closes the screen without a cancel prompt. Every other key goes on to
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StadiumPayActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Paired with onPause, so the analytics library records the time this screen spends in the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 选择优惠券后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled, custom result codes included. A
        // voucherId other than null or "0" selects that coupon and turns foDiscount off. "0" or no
        // id clears uchId and turns foDiscount back on when the quote offers a positive discount.
        // Either way confirmOrder asks for a new quote.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == SELECT_VOUCHER) {
                // Both extras are read as strings. voucherId is also kept in the field so the next
                // trip to SelectVouchersActivity sends it back.
                voucherId = data.getStringExtra("voucherId");
                voucherValues = data.getStringExtra("voucherValues");
                if (voucherId != null && !"0".equals(voucherId)) {
                    uchId = voucherId;

                    foDiscount = "0";

                    // voucherValues is shown as returned. When the new quote arrives, initData
                    // rewrites this text from that quote's coupon.
                    voucher_select.setText("- ¥" + voucherValues);
                } else {
                    if (!TextUtils.isEmpty(confirmBean.getFoDiscount()) && Double.valueOf(confirmBean.getFoDiscount()) > 0) {
                        foDiscount = "1";
                    } else {
                        foDiscount = "0";
                    }
                    uchId = "";
                }
                confirmOrder();
            }
        }
    }

}
