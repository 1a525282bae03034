/*
 * Builds a bottom sheet whose payment rows come from the list in a PayInfoPlayBean, and lets the
 * user toggle one row before confirming. initView inflates one row per PayMentBean in list order,
 * styles it by its payType code and attaches a click handler that moves the single selection and
 * rewrites the price. The row with code "1" supplies the starting choice and price. All row
 * handlers share selectedPayType and selectedIcon. Confirm never dismisses the dialog, and close
 * dismisses it only when no close listener is set.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.bean.PayInfoPlayBean;
import com.lorravia.uo.bean.PayMentBean;
import com.lorravia.uo.util.AppUtils;

import java.math.BigDecimal;
import java.util.List;

public class PaymentMethodDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private PayInfoPlayBean payInfo;
    private SharedPreferences preferences;

    private TextView closeButton; //关闭
    private LinearLayout bottomLayout;
    private RelativeLayout topLayout;
    private TextView priceText; //付款金额
    private TextView originalPriceText;
    private LinearLayout paymentLayout; //支付方式布局
    private TextView confirmButton; //确定支付
    /**
     * "" after the selected row is tapped again, or null when no "1" row exists and nothing has
     * been tapped; confirm refuses both.
     */
    private String selectedPayType;
    /**
     * Holds the icon currently shown as selected, so a new tap can clear the previous row without
     * scanning all rows.
     */
    private ImageView selectedIcon;
    private OnCloseListener closeListener;
    /**
     * When set, it replaces the default dismiss on the close button, and the dialog stays open
     * unless the listener closes it.
     */
    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    private OnConfirmListener confirmListener;
    /**
     * Receives the chosen code; the dialog stays open afterwards, so the listener must dismiss it
     * if needed.
     */
    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    private TextView balanceText;
    private TextView statusText;
    private TextView hintText;

    private View dividerView, spacerView;

    /**
     * payInfo must be non-null; its list is read in onCreate.
     */
    public PaymentMethodDialog(Context context, PayInfoPlayBean payInfo) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.payInfo = payInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay6);
        preferences = MyApplication.getInstance().prefs;

        initView();
    }

    @Override
    public void show() {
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

    private void initView() {
        closeButton = findViewById(R.id.pop_close);
        closeButton.setOnClickListener(this);

        priceText = findViewById(R.id.pay_tv_price);
        originalPriceText = findViewById(R.id.pay_original_price);

        bottomLayout = findViewById(R.id.dialog_bottom_layout);
        bottomLayout.setOnClickListener(this);
        topLayout = findViewById(R.id.dialog_top_layout);
        topLayout.setOnClickListener(this);

        confirmButton = findViewById(R.id.pop_event_zhifu);
        confirmButton.setOnClickListener(this);

        paymentLayout = findViewById(R.id.payment_layout);

        // A null or empty list leaves the payment area blank, nothing selected and the price texts
        // at their layout defaults.
        List<PayMentBean> payment = payInfo.getPayment();
        if (payment != null && payment.size() > 0) {
            for (int i = 0; i < payment.size(); i++) {
                final PayMentBean payMent = payment.get(i);
                // Inflated with no parent and appended to paymentLayout in list order, so rows
                // appear in the order the list gives.
                final View view = LayoutInflater.from(context).inflate(R.layout.item_payment, null);
                RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
                ImageView iconIv = (ImageView) view.findViewById(R.id.item_icon_iv);
                TextView nameTv = (TextView) view.findViewById(R.id.item_name_tv);
                final TextView balanceTv = (TextView) view.findViewById(R.id.item_balance_tv);
                final ImageView selectIv = (ImageView) view.findViewById(R.id.item_select_iv);

                // getPayType() must be non-null because equals is called on it. A code not matched
                // below still gets a tappable row, showing the layout's default icon and name.
                if (payMent.getPayType().equals("0")) {
                    //余额
                    iconIv.setBackgroundResource(R.drawable.tenniscircle_authentication_yue);
                    nameTv.setText("余额");
                    balanceTv.setVisibility(View.VISIBLE);
                    balanceTv.setText("");
                    if (!TextUtils.isEmpty(payMent.getBalance())) {
                        // HALF_UP rounds to two places, so "12.345" shows "(12.35元)"; null or
                        // empty shows "(0.00元)".
                        balanceTv.setText("(" + new BigDecimal(payMent.getBalance()).setScale(2, BigDecimal.ROUND_HALF_UP) + "元)");
                    } else {
                        balanceTv.setText("(0.00元)");
                    }
                } else if (payMent.getPayType().equals("1")) {
                    //微信
                    iconIv.setBackgroundResource(R.drawable.tenniscircle_authentication_weixin);
                    nameTv.setText(payMent.getName());
                    // WeChat sets the initial selection and price. If no "1" row exists, no row
                    // starts selected and the first tap selects its row.
                    selectedPayType = "1";
                    selectIv.setSelected(true);
                    selectedIcon = selectIv;
                    // Compares the two amount strings: when they are equal only the pay amount
                    // shows. Otherwise the total is struck through beside it, so total "100" with
                    // pay "80" shows "¥80.00" and a struck "¥100.00".
                    if (payMent.getTotalAmount().equals(payMent.getPayAmount())) {
                        priceText.setText("¥" + new BigDecimal(payMent.getPayAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
                        originalPriceText.setVisibility(View.GONE);
                    } else {
                        priceText.setText("¥" + new BigDecimal(payMent.getPayAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
                        originalPriceText.setVisibility(View.VISIBLE);
                        originalPriceText.setText("¥" + new BigDecimal(payMent.getTotalAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
                        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        originalPriceText.getPaint().setAntiAlias(true);
                    }
                } else if (payMent.getPayType().equals("2")) {
                    //支付宝
                    iconIv.setBackgroundResource(R.drawable.tenniscircle_authentication_zhifubao);
                    nameTv.setText(payMent.getName());
                } else if (payMent.getPayType().equals("3")) {
                    //会员卡
                    iconIv.setBackgroundResource(R.drawable.tenniscircle_authentication_member);
                    nameTv.setText(payMent.getName());
                    balanceTv.setVisibility(View.VISIBLE);
                    balanceTv.setText("");
                    if (!TextUtils.isEmpty(payMent.getBalance())) {
                        balanceTv.setText("(" + new BigDecimal(payMent.getBalance()).setScale(2, BigDecimal.ROUND_HALF_UP) + "元)");
                    } else {
                        balanceTv.setText("(0.00元)");
                    }
                } else if (payMent.getPayType().equals("11")) {
                    //周年庆
                    iconIv.setBackgroundResource(R.drawable.tenniscircle_authentication_zhounian);
                    nameTv.setText(payMent.getName());
                    balanceTv.setVisibility(View.VISIBLE);
                    balanceTv.setText("");
                    if (!TextUtils.isEmpty(payMent.getBalance())) {
                        balanceTv.setText("(" + new BigDecimal(payMent.getBalance()).setScale(2, BigDecimal.ROUND_HALF_UP) + "元)");
                    } else {
                        // Type "11" rows use a different label when their balance is empty.
                        balanceTv.setText("(余额：0.00元)");
                    }
                }

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the ticked row unticks it and clears the type. Otherwise
                        // selectedIcon clears the previous row before this one becomes the choice.
                        if (selectIv.isSelected()) {
                            selectIv.setSelected(false);
                            selectedPayType = "";
                        } else {
                            selectedPayType = payMent.getPayType();
                            if (selectedIcon != null) {
                                selectedIcon.setSelected(false);
                            }
                            selectIv.setSelected(true);
                            selectedIcon = selectIv;
                        }
                        // The price is rewritten even on untick, so it always shows the last
                        // tapped row's amounts.
                        if (payMent.getTotalAmount().equals(payMent.getPayAmount())) {
                            priceText.setText("¥" + new BigDecimal(payMent.getPayAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            originalPriceText.setVisibility(View.GONE);
                        } else {
                            priceText.setText("¥" + new BigDecimal(payMent.getPayAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            originalPriceText.setVisibility(View.VISIBLE);
                            originalPriceText.setText("¥" + new BigDecimal(payMent.getTotalAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
                            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            originalPriceText.getPaint().setAntiAlias(true);
                        }
                    }
                });

                paymentLayout.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // The debounce runs before the empty check, so a refused tap is debounced too.
            AppUtils.debounceClick(confirmButton);
            if (selectedPayType == null || "".equals(selectedPayType)) {
                Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
            } else {
                if (confirmListener != null) {
                    confirmListener.onClick(selectedPayType);
                }
            }
            return;
        } else if (v == closeButton) {
            // A registered close listener takes over completely, and the dialog is not dismissed
            // here.
            if (closeListener != null) {
                closeListener.onClick();
            } else {
                dismiss();
            }
            return;
        } else if (v == bottomLayout) {
            // Panel taps are absorbed so the sheet stays open.
            return;
        } else if (v == topLayout) {
            return;
        } else {
            dismiss();
        }

        // Reached only from the fallback branch; every other branch returns first.
        dismiss();
    }

    // 取消
    public interface OnCloseListener {
        /**
         * Called in place of the default dismiss when the close button is tapped.
         */
        void onClick();
    }

    //选择支付方式 1:微信支付 2：支付宝支付 3：会员卡支付等
    public interface OnConfirmListener {
        void onClick(String payType);
    }
}
