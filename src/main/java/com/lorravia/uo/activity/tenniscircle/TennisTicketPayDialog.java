/*
 * Shows a bottom-sheet payment picker for a ticket purchase. It displays the price, the ticket
 * count and a struck-through original price, above weixin, zhifubao and yue rows with weixin
 * preselected. onCreate binds the views, sends their clicks to onClick, and starts loadBalance,
 * whose network callback stores the fetched amount in shared preferences and shows it in the yue
 * label. The pay button hands the selected type code to the TicketPaySelectListener and then
 * closes. The yue row has no availability flag, and the close button dismisses without
 * confirmation.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONException;
import org.json.JSONObject;

public class TennisTicketPayDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    private TextView payButton;
    private ImageView weixinSelect;
    private ImageView zhifubaoSelect;
    private ImageView yueSelect;
    private RelativeLayout weixinLayout;
    private RelativeLayout zhifubaoLayout;
    private RelativeLayout yueLayout;
    /**
     * Pay type code handed to the listener: "1" for weixin, "2" for zhifubao, "0" for yue.
     */
    private String selectedPayType;
    private LinearLayout bottomLayout;
    private RelativeLayout topLayout;
    private LinearLayout payLayout;
    private TicketPaySelectListener selectListener;
    private String price;
    private String ticketNum;
    /**
     * Shown with a ¥ prefix and a strike-through. An empty or null value leaves the label blank.
     */
    private String originalPrice;
    private boolean unusedFlag;
    private TextView yueText;
    private SharedPreferences sharedPrefs;
    /**
     * Values are only stored here; onCreate writes them to the views when the dialog is first
     * shown.
     */
    public TennisTicketPayDialog(Context context, String price, String ticketNum, String originalPrice) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.price = price;
        this.ticketNum = ticketNum;
        this.originalPrice = originalPrice;
    }
    /**
     * Posts myInfo.do with the saved user id, or "" if none is stored, then reads data.user.weuser
     * as a UserBean. It must run after onCreate has bound sharedPrefs and yueText, which is why it
     * is called last there. On error it only shows a toast.
     */
    private void loadBalance(){
        EasyHttp.post("myInfo.do").params("userId",sharedPrefs.getString("id","")).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                AppUtils.showToast(context,e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A parse failure leaves jsonObject null and nothing is updated. A missing
                    // data or user object also returns early.
                    if (jsonObject != null) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        JSONObject userObject = dataObject == null ? null : dataObject.optJSONObject("user");
                        if (userObject == null) return;
                        String userWe = userObject.optString("weuser");
                        UserBean userBean = JSON.parseObject(userWe, UserBean.class);
                        // Committed synchronously, then read back for the label. For example, an
                        // amount of "30" appears as "(30元)".
                        sharedPrefs.edit().putString("amount",userBean.getAmount()).commit();
                        yueText.setText(("(" + sharedPrefs.getString("amount", "") + "元)"));
                    }
                }

            }
        });
    }
    public void setSelectListener(TicketPaySelectListener selectListener){
        this.selectListener = selectListener;
    }

    @Override
    public void onClick(View v) {
        if (v == payButton) {
            if (selectedPayType == null || "".equals(selectedPayType)) {
                Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
            AppUtils.debounceClick(payButton);
            // With no listener set, tapping pay simply closes the dialog.
            if (null != selectListener) selectListener.onClick(selectedPayType);
            this.dismiss();
        } else if (v == weixinLayout) {
            selectedPayType = "1";
            weixinSelect.setSelected(true);
            zhifubaoSelect.setSelected(false);
            yueSelect.setSelected(false);
            return;
        } else if (v == zhifubaoLayout) {
            selectedPayType = "2";
            weixinSelect.setSelected(false);
            zhifubaoSelect.setSelected(true);
            yueSelect.setSelected(false);
            return;
        } else if(v== yueLayout){
            // There is no availability check here, so yue can always be chosen.
            selectedPayType = "0";
            weixinSelect.setSelected(false);
            zhifubaoSelect.setSelected(false);
            yueSelect.setSelected(true);
            return;
        }else if (v == closeButton) {
            this.dismiss();
        }else if(v== bottomLayout){
            return;
        }else if(v== topLayout){
            return;
        }else {
            this.dismiss();
        }
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_pay2);
        sharedPrefs = MyApplication.getInstance().prefs;
        closeButton = findViewById(R.id.pop_close);
        closeButton.setOnClickListener(this);

        TextView priceTv = findViewById(R.id.pay_tv_price);
        TextView num_tv = findViewById(R.id.pay_tv_num);
        TextView original_price_tv = findViewById(R.id.pay_tv_original_price);
        priceTv.setText(price);
        // Count label; for example, ticketNum "3" gives "(3张)".
        num_tv.setText("(" + ticketNum + "张)");
        if(TextUtils.isEmpty(originalPrice)){
            original_price_tv.setText("");
        }else{
            original_price_tv.setText("¥"+originalPrice);
        }
        TextPaint tp = original_price_tv.getPaint(); //删除线
        // setFlags replaces the paint's whole flag set instead of adding to it, leaving only these
        // two flags.
        tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tp.setAntiAlias(true);

        payButton = findViewById(R.id.pop_event_zhifu);
        payButton.setOnClickListener(this);

        weixinLayout = findViewById(R.id.weixin_layout);
        weixinLayout.setOnClickListener(this);
        weixinSelect = findViewById(R.id.event_weixin_select);
        zhifubaoLayout = findViewById(R.id.zhifubao_layout);
        zhifubaoLayout.setOnClickListener(this);
        zhifubaoSelect = findViewById(R.id.event_zhifubao_select);
        yueLayout =  findViewById(R.id.yue_layout);
        yueLayout.setOnClickListener(this);
        yueSelect = findViewById(R.id.event_yue_select);
        // Weixin is the default selection, so pay works without any row tap.
        selectedPayType = "1";
        weixinSelect.setSelected(true);
        zhifubaoSelect.setSelected(false);
        yueSelect.setSelected(false);

        bottomLayout = findViewById(R.id.dialog_bottom_layout);
        bottomLayout.setOnClickListener(this);
        topLayout = findViewById(R.id.dialog_top_layout);
        topLayout.setOnClickListener(this);
        payLayout =  findViewById(R.id.dialog_pay);
        payLayout.setOnClickListener(this);
        yueText = findViewById(R.id.event_yue_text);
        loadBalance();
    }
    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom);
        window.setAttributes(params);
    }

    /**
     * Receives the selected type code: "1", "2" or "0".
     */
    public interface TicketPaySelectListener {
        void onClick(String payType);
    }
}
