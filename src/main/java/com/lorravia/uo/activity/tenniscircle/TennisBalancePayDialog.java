/*
 * Shows a bottom-sheet payment picker with three rows: weixin, zhifubao and yue. The weixin row
 * starts selected, and tapping the pay button hands the chosen type code to a
 * BalancePaySelectListener. onCreate binds the views, sends clicks on the registered views to the
 * single onClick dispatcher, and then starts loadBalance. loadBalance's network callback writes
 * the fetched amount into shared preferences and into the yue label. The canUseYue flag is fixed
 * at construction and decides both the yue status text and whether the yue row can be picked.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class TennisBalancePayDialog extends Dialog implements View.OnClickListener {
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
     * Pay type code handed to the listener: "1" for the weixin row, "2" for zhifubao, "0" for yue.
     */
    private String selectedPayType;
    private LinearLayout bottomLayout;
    private RelativeLayout topLayout;
    private LinearLayout payLayout;
    private BalancePaySelectListener selectListener;
    private String price;
    private boolean unusedFlag;
    /**
     * When false, tapping the yue row never changes the selection, and the status label shows the
     * unavailable text.
     */
    private boolean canUseYue = true;
    private TextView yueText;
    private TextView yueStatusText;
    private SharedPreferences sharedPrefs;
    /**
     * price is shown as given in the price label. Views are not bound here; they are bound in
     * onCreate, which Dialog runs on the first show().
     */
    public TennisBalancePayDialog(Context context, String price, boolean canUseYue) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.price = price;
        this.canUseYue = canUseYue;
    }

    /**
     * Posts myInfo.do with the stored user id, or "" if none is saved. It reads data.user.weuser,
     * parses it as a UserBean and shows its amount. It needs sharedPrefs and yueText to be bound,
     * which is why onCreate calls it last. On error it only shows a toast with the exception
     * message, and the yue label keeps its layout text.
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
                    // A JSON parse failure leaves jsonObject null, so the update is skipped. A
                    // missing data or user object, or a null bean, also stops it before anything
                    // is written.
                    if (jsonObject != null) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        JSONObject userObject = dataObject == null ? null : dataObject.optJSONObject("user");
                        if (userObject == null) return;
                        String userWe = userObject.optString("weuser");
                        UserBean userBean = JSON.parseObject(userWe, UserBean.class);
                        if (userBean == null) return;
                        // commit writes synchronously, so the read-back on the next line sees the
                        // new value. For example, an amount of "12.50" is shown as "(12.50元)".
                        sharedPrefs.edit().putString("amount",userBean.getAmount()).commit();
                        yueText.setText(("(" + sharedPrefs.getString("amount", "") + "元)"));
                    }
                }

            }
        });
    }
    public void setSelectListener(BalancePaySelectListener selectListener){
        this.selectListener = selectListener;
    }

    /**
     * Single dispatcher for every registered view. Tapping a payment row only moves the selection
     * markers and returns, so the dialog stays open. The pay button reports the code and closes.
     * The close button, and payLayout (which reaches the final else), close without reporting.
     * Taps on topLayout and bottomLayout are swallowed, so touches inside those panels don't close
     * the sheet.
     */
    @Override
    public void onClick(View v) {
        if (v == payButton) {
            if (selectedPayType == null || "".equals(selectedPayType)) {
                Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
            AppUtils.debounceClick(payButton);
            // With no listener set, tapping pay just closes the dialog.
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
            // When yue is disabled the earlier selection stays, so pay still reports the previous
            // code.
            if(canUseYue) {
                selectedPayType = "0";
                weixinSelect.setSelected(false);
                zhifubaoSelect.setSelected(false);
                yueSelect.setSelected(true);
            }else{
                AppUtils.showToast(context,"余额支付不可用");
            }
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
        this.setContentView(R.layout.dialog_pay3);
        sharedPrefs = MyApplication.getInstance().prefs;
        closeButton = findViewById(R.id.pop_close);
        closeButton.setOnClickListener(this);

        TextView priceTv = findViewById(R.id.pay_tv_price);
        priceTv.setText(price);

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
        // Weixin is the default, so pay works without any row tap. The three markers have to be
        // kept in step with selectedPayType by hand.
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
        yueStatusText = findViewById(R.id.event_yue_status);
        // The status label shows one of two fixed texts, depending on canUseYue.
        if(canUseYue){
            yueStatusText.setText("余额支付");
        }else{
            yueStatusText.setText("不可用");
        }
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
     * Receives the type code from selectedPayType: "1", "2" or "0".
     */
    public interface BalancePaySelectListener {
        void onClick(String payType);
    }
}
