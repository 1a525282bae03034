/*
 * Shows a payment-choice dialog with a price, a tip line and a balance, and passes each choice to
 * a PayOptionListener instead of acting on it. onCreate inflates the layout and calls setupViews,
 * which formats the amounts and wires the close icon, the info text and three payment rows. None
 * of these handlers dismisses the dialog, so the listener decides when it closes.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.member.MemberActivity;

import java.math.BigDecimal;

public class AnniversaryPayDialog extends AlertDialog {
    private Context context;
    private String tip;
    private String price;
    private String yueBalance;
    private String defaultType;
    private PayOptionListener listener;
    private SharedPreferences preferences;

    ImageView closeIcon;
    TextView priceText;
    TextView priceTipText;
    TextView infoText;
    RelativeLayout weixinLayout;
    RelativeLayout zhifubaoLayout;
    RelativeLayout yueLayout;
    TextView yueBalanceText;

    /**
     * Only stores the values; no view is touched until onCreate runs on the first show(). listener
     * must be non-null, because the close icon and every row call it without a check.
     */
    public AnniversaryPayDialog(Context context, String tip, String price, String yueBalance, PayOptionListener listener) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.tip = tip;
        this.price = price;
        this.yueBalance = yueBalance;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zhounian);
        preferences = MyApplication.getInstance().prefs;

        defaultType = "1";

        setupViews();
    }

    @Override
    public void show() {
        super.show();
    }

    private void setupViews() {
        closeIcon = findViewById(R.id.pop_close_iv);
        priceText = findViewById(R.id.pay_price_tv);
        priceTipText = findViewById(R.id.pay_price_tip_tv);
        infoText = findViewById(R.id.pay_zhounian_info_tv);
        weixinLayout = findViewById(R.id.weixin_layout);
        zhifubaoLayout = findViewById(R.id.zhifubao_layout);
        yueBalanceText = findViewById(R.id.event_yue_text);
        yueLayout = findViewById(R.id.yue_layout);

        priceTipText.setText(tip);
        // When non-empty, price must be numeric text or the BigDecimal constructor throws;
        // ROUND_DOWN truncates to two places, so "12.349" shows as "¥12.34" and "5" as "¥5.00".
        if (!TextUtils.isEmpty(price)) {
            priceText.setText("¥" + new BigDecimal(price).setScale(2, BigDecimal.ROUND_DOWN));
        } else {
            priceText.setText("¥0.00");
        }
        // The balance uses the same truncating format inside "(…元)": "88.5" becomes "(88.50元)",
        // and null or empty shows "(0.00元)".
        if (!TextUtils.isEmpty(yueBalance)) {
            yueBalanceText.setText("(" + new BigDecimal(yueBalance).setScale(2, BigDecimal.ROUND_DOWN) + "元)");
        } else {
            yueBalanceText.setText("(0.00元)");
        }

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the listener; the dialog stays on screen until the caller
                // dismisses it.
                listener.onCancel();
            }
        });

        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MemberActivity from the dialog's own context and leaves the dialog
                // showing.
                context.startActivity(new Intent(context, MemberActivity.class));
            }
        });

        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sends a fixed code: weixinLayout "2", zhifubaoLayout "3", yueLayout
                // "0".
                listener.onSelectType("2");
            }
        });

        zhifubaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectType("3");
            }
        });

        yueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectType("0");
            }
        });
    }

    /**
     * Receives the user's action; onSelectType gets the code string of the tapped row.
     */
    public interface PayOptionListener {
        void onCancel();
        void onSelectType(String type);
    }
}
