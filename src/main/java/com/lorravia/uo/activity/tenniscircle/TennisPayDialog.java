/*
 * Shows a bottom-sheet payment picker for an order, above weixin, zhifubao and yue rows with
 * weixin preselected. The price label's unit depends on peopleNum and isTeam, and a yufu notice
 * appears only when showYufu is set. The pay button hands the chosen type code to a
 * PaySelectListener and closes. Leaving by the close button, the back key or a tap on payLayout
 * does not close at once: each path opens an OkCancelDialog, and only its ok button notifies the
 * CancelListener and closes both dialogs. onCreate binds the views and finally starts loadBalance,
 * which fills the yue label from the server.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.lorravia.uo.dialog.OkCancelDialog;
import com.lorravia.uo.util.AppUtils;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

public class TennisPayDialog extends Dialog implements View.OnClickListener {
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
    private PaySelectListener selectListener;
    private CancelListener cancelListener;
    /**
     * Holds the most recently built confirmation dialog. The ok and cancel callbacks read this
     * field when clicked, so they act on whichever confirmation was created last.
     */
    private OkCancelDialog confirmDialog;
    private TextView yueText;
    private SharedPreferences sharedPrefs;
    private TextView yufuText;
    private String price;
    private String peopleNum;
    /**
     * Only consulted when peopleNum is empty or null; it picks the per-team or per-person unit.
     */
    private boolean isTeam;
    private boolean showYufu;
    /**
     * When false, tapping the yue row only shows a toast and keeps the current selection.
     */
    private boolean canUseYue;

    /**
     * canUserYue is stored as canUseYue. Values are only kept here and written to the views in
     * onCreate, which runs on the first show().
     */
    public TennisPayDialog(Context context, String price, String peopleNum, boolean isTeam, boolean showYufu, boolean canUserYue) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.price = price;
        this.peopleNum = peopleNum;
        this.isTeam = isTeam;
        this.showYufu = showYufu;
        this.canUseYue = canUserYue;
    }

    /**
     * Posts myInfo.do with the saved user id, or "" if none is stored. On success it writes the
     * returned amount to the amount preference and the yue label. It relies on onCreate having
     * bound sharedPrefs and yueText, which is why it is called last there.
     */
    private void loadBalance(){
        EasyHttp.post("myInfo.do").params("userId",sharedPrefs.getString("id","")).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A failed request only shows a toast with the message; the yue label keeps its
                // layout text.
                AppUtils.showToast(context,e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                // A parse failure leaves jsonObject null and is skipped. A response without "data"
                // or "user", or with an empty user, is skipped as well.
                if(!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        JSONObject userObject = dataObject == null ? null : dataObject.optJSONObject("user");
                        String userWe = userObject == null ? "" : userObject.optString("weuser");
                        UserBean userBean = TextUtils.isEmpty(userWe) ? null : JSON.parseObject(userWe, UserBean.class);
                        if (userBean == null) return;
                        // commit is synchronous, so the next line reads the fresh value back. For
                        // example, an amount of "8" is shown as "(8元)".
                        sharedPrefs.edit().putString("amount",userBean.getAmount()).commit();
                        yueText.setText(("(" + sharedPrefs.getString("amount", "") + "元)"));
                    }
                }

            }
        });
    }
    public void setCancelListener(CancelListener cancelListener){
        this.cancelListener = cancelListener;
    }
    public void setSelectListener(PaySelectListener selectListener){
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
            // Paying never calls cancelListener. With no selectListener the dialog still closes.
            if (null != selectListener) selectListener.onClick(selectedPayType);
            this.dismiss();
        } else if (v == weixinLayout) {
            selectedPayType = "1";
            weixinSelect.setSelected(true);
            zhifubaoSelect.setSelected(false);
            yueSelect.setSelected(false);

        } else if (v == zhifubaoLayout) {
            selectedPayType = "2";
            weixinSelect.setSelected(false);
            zhifubaoSelect.setSelected(true);
            yueSelect.setSelected(false);
        } else if(v== yueLayout){
            // A disabled yue row keeps the earlier choice, so pay still reports the previous code.
            if(canUseYue) {
                selectedPayType = "0";
                weixinSelect.setSelected(false);
                zhifubaoSelect.setSelected(false);
                yueSelect.setSelected(true);
            }else{
                AppUtils.showToast(context,"余额支付不可用");
            }
        }else if (v == closeButton) {
            // A new confirmation is built on every tap and stored in confirmDialog. The listeners
            // below read that field, so they dismiss this instance unless a newer one has replaced
            // it.
            confirmDialog = new OkCancelDialog(context);
            confirmDialog.setTitle("关闭窗口将取消订单，是否继续？");
            confirmDialog.setCancelText("否");
            confirmDialog.setOkText("是");
            confirmDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order on confirm: the cancel callback runs first, then this dialog and the
                    // confirmation close. Without a cancelListener the dialog still closes.
                    if (null != cancelListener) cancelListener.onClick();
                    TennisPayDialog.this.dismiss();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }else if(v== bottomLayout){
            return;
        }else if(v== topLayout){
            return;
        }else {
            // Reached by taps on payLayout, the only registered view not handled above. It asks
            // for the same confirmation as the close button.
            confirmDialog = new OkCancelDialog(context);
            confirmDialog.setTitle("关闭窗口将取消订单，是否继续？");
            confirmDialog.setCancelText("否");
            confirmDialog.setOkText("是");
            confirmDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != cancelListener) cancelListener.onClick();
                    TennisPayDialog.this.dismiss();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_pay);
        sharedPrefs = MyApplication.getInstance().prefs;
        closeButton = findViewById(R.id.pop_close);
        closeButton.setOnClickListener(this);

        TextView price_tv = findViewById(R.id.pop_event_price);
        TextView peopleNum_tv = findViewById(R.id.pop_event_people_num);
        price_tv.setText(price);
        // Sets the unit after the price. "no" gives just 元, and a count such as "4" gives 元/4人. An
        // empty or null peopleNum falls back to 元/队 when isTeam is set, otherwise 元/人.
        if(!TextUtils.isEmpty(peopleNum)) {
            if(peopleNum.equals("no")){
                peopleNum_tv.setText("元");
            }else {
                peopleNum_tv.setText("元/"+peopleNum+"人");
            }
        }else{
            if(isTeam) {
                peopleNum_tv.setText("元/队");
            }else{
                peopleNum_tv.setText("元/人");
            }
        }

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
        yufuText = findViewById(R.id.yufu);
        // GONE rather than INVISIBLE, so the hidden notice takes no space in the sheet.
        if(showYufu){
            yufuText.setVisibility(View.VISIBLE);
        }else{
            yufuText.setVisibility(View.GONE);
        }
        yueText = findViewById(R.id.event_yue_text);
        loadBalance();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmDialog = new OkCancelDialog(context);
            confirmDialog.setTitle("关闭窗口将取消订单，是否继续？");
            confirmDialog.setCancelText("否");
            confirmDialog.setOkText("是");
            confirmDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != cancelListener) cancelListener.onClick();
                    TennisPayDialog.this.dismiss();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
    public interface PaySelectListener {
        void onClick(String payType);
    }

    /**
     * Called only when the user confirms closing, never on payment.
     */
    public interface CancelListener {
        void onClick();
    }
}
