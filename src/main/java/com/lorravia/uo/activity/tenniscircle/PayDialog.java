/*
 * Presents a payment-method chooser for a given price. The three options are held as
 * selectedPayType codes "1", "2" and "0", and the chosen code goes to an OnPayListener when the
 * pay button is pressed. The constructor only stores price, peopleNum and showPreview. onCreate
 * binds the views, fills the price and unit label, preselects code "1" and starts loadBalance.
 * loadBalance posts to myInfo.do with the stored user id, saves the returned amount in shared
 * preferences under "amount" and shows it beside the yue option. After the dialog is displayed,
 * show pins the window to the bottom edge at full width.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import com.lorravia.uo.dialog.OkCancelDialog;
import com.lorravia.uo.util.AppUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式
 */

public class PayDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView closeButton;
    private RelativeLayout weixinLayout;
    private ImageView weixinSelect;
    private RelativeLayout zhifubaoLayout;
    private ImageView zhifubaoSelect;
    private RelativeLayout yueLayout;
    private ImageView yueSelect;
    private TextView prePayText;
    private LinearLayout bottomLayout;
    private RelativeLayout topLayout;
    private LinearLayout payLayout;
    private TextView btnPay;
    /**
     * The code passed to the pay listener: "1" for the weixin row, "2" for zhifubao and "0" for
     * yue. onCreate sets it to "1".
     */
    private String selectedPayType;

    /**
     * Shown exactly as given; it is never parsed or checked.
     */
    private String price;
    /**
     * The value "no" drops the per-person part of the unit label. A null or empty value shows a
     * plain per-person unit, and anything else is shown as a head count.
     */
    private String peopleNum;
    private boolean showPreview;

    private OkCancelDialog dialogHelper;

    private OnPayListener payListener;

    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Assigned in onCreate from the application instance. loadBalance reads it, so loadBalance
     * must run after that assignment.
     */
    private SharedPreferences prefs;
    private TextView yueText;

    public PayDialog(Context context, String price, String peopleNum, boolean showPreview) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.price = price;
        this.peopleNum = peopleNum;
        this.showPreview = showPreview;
    }

    private void loadBalance() {
        // Needs both prefs and yueText to be bound. The user id falls back to an empty string when
        // none is stored.
        com.zhouyou.http.request.PostRequest postRequest = EasyHttp.post("myInfo.do")
                .params("userId", prefs.getString("id", ""));

        postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A failed request only shows its message; the balance label keeps whatever the
                // layout holds.
                AppUtils.showToast(context, e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // An empty body, or one that is not valid JSON, is dropped without any message;
                // parse errors are only printed.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                JSONObject responseJson = null;
                try {
                    responseJson = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (responseJson != null) {
                    // A response missing the data, user or weuser field is ignored.
                    JSONObject data = responseJson.optJSONObject("data");
                    JSONObject userJson = data == null ? null : data.optJSONObject("user");
                    if (userJson == null) {
                        return;
                    }
                    // weuser is read as text and parsed with fastjson into UserBean. A null result
                    // stops here and the label is left unchanged.
                    String userBeanStr = userJson.optString("weuser");
                    UserBean userBean = JSON.parseObject(userBeanStr, UserBean.class);
                    if (userBean == null) {
                        return;
                    }
                    // commit writes the amount synchronously, and the label then reads the stored
                    // value back. Example: an amount of 12.5 shows (12.5元).
                    prefs.edit().putString("amount", userBean.getAmount()).commit();

                    yueText.setText("(" + prefs.getString("amount", "") + "元)");
                }
            }
        });
    }

    public void setOnPayListener(OnPayListener listener) {
        this.payListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == btnPay) {
            // Pay refuses a null or empty code with a toast and keeps the dialog open. Otherwise
            // the listener receives the code before the dialog closes.
            if (selectedPayType == null || "".equals(selectedPayType)) {
                Toast.makeText(context, "请选择支付方式", Toast.LENGTH_SHORT).show();
                return;
            } else {
                AppUtils.debounceClick(btnPay);
                if (payListener != null) {
                    payListener.onClick(selectedPayType);
                }
                dismiss();
            }
        } else if (view == weixinLayout) {
            // Each method row stores its code and selects only its own marker image, so exactly
            // one marker is selected. Returning keeps the dialog open so the user can still press
            // pay.
            selectedPayType = "1";
            weixinSelect.setSelected(true);
            zhifubaoSelect.setSelected(false);
            yueSelect.setSelected(false);
            return;
        } else if (view == zhifubaoLayout) {
            selectedPayType = "2";
            weixinSelect.setSelected(false);
            zhifubaoSelect.setSelected(true);
            yueSelect.setSelected(false);
            return;
        } else if (view == yueLayout) {
            selectedPayType = "0";
            weixinSelect.setSelected(false);
            zhifubaoSelect.setSelected(false);
            yueSelect.setSelected(true);
            return;
        } else if (view == closeButton) {
            dismiss();
        } else if (view == bottomLayout) {
            return;
        } else if (view == topLayout) {
            return;
        } else {
            dismiss();
        }

        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);
        prefs = MyApplication.getInstance().prefs;

        closeButton = (ImageView) findViewById(R.id.pop_close);
        closeButton.setOnClickListener(this);

        TextView priceTextView = (TextView) findViewById(R.id.pop_event_price);
        TextView peopleNumTextView = (TextView) findViewById(R.id.pop_event_people_num);
        priceTextView.setText(price);
        // Example: peopleNum "4" shows 元/4人, "no" shows 元, and null or "" shows 元/人.
        if (!TextUtils.isEmpty(peopleNum)) {
            if (peopleNum.equals("no")) {
                peopleNumTextView.setText("元");
            } else {
                peopleNumTextView.setText("元/" + peopleNum + "人");
            }
        } else {
            peopleNumTextView.setText("元/人");
        }

        btnPay = (TextView) findViewById(R.id.pop_event_zhifu);
        btnPay.setOnClickListener(this);

        weixinLayout = (RelativeLayout) findViewById(R.id.weixin_layout);
        weixinLayout.setOnClickListener(this);
        weixinSelect = (ImageView) findViewById(R.id.event_weixin_select);
        zhifubaoLayout = (RelativeLayout) findViewById(R.id.zhifubao_layout);
        zhifubaoLayout.setOnClickListener(this);
        zhifubaoSelect = (ImageView) findViewById(R.id.event_zhifubao_select);
        yueLayout = (RelativeLayout) findViewById(R.id.yue_layout);
        yueLayout.setOnClickListener(this);
        yueSelect = (ImageView) findViewById(R.id.event_yue_select);

        // The weixin row starts selected, so pressing pay without touching any row reports "1".
        selectedPayType = "1";
        weixinSelect.setSelected(true);
        zhifubaoSelect.setSelected(false);
        yueSelect.setSelected(false);

        bottomLayout = (LinearLayout) findViewById(R.id.dialog_bottom_layout);
        bottomLayout.setOnClickListener(this);
        topLayout = (RelativeLayout) findViewById(R.id.dialog_top_layout);
        topLayout.setOnClickListener(this);
        payLayout = (LinearLayout) findViewById(R.id.dialog_pay);
        payLayout.setOnClickListener(this);

        prePayText = (TextView) findViewById(R.id.yufu);
        // The yufu text appears only when the dialog was built with showPreview set to true.
        if (showPreview) {
            prePayText.setVisibility(View.VISIBLE);
        } else {
            prePayText.setVisibility(View.GONE);
        }
        yueText = (TextView) findViewById(R.id.event_yue_text);
        // Called after yueText is bound, because the success callback writes the balance into it.
        loadBalance();
    }

    @Override
    public void show() {
        super.show();
        // Attributes are changed after super.show(), once the window exists. The dialog then sits
        // at the bottom at full width and content height. Removing the decor padding lets it reach
        // the screen edges.
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.slide_in_from_bottom);
        window.setAttributes(layoutParams);
    }

    /**
     * Implementations receive the code string described at selectedPayType.
     */
    public interface OnPayListener {
        public void onClick(String payType);
    }
}
