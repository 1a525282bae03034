/*
 * Lets the user pick a cash voucher for a pending payment and returns the choice to the calling
 * screen. onCreate reads the current selection, order total and scene type from the launching
 * intent. If the network is up, it posts them with the stored user id to the server. The success
 * callback parses the response's valid and invalid lists with fastjson into the two list fields
 * and hands them to addValidVouchers and addInvalidVouchers, which inflate one row per voucher.
 * Tapping a valid row, or the not-use button, sets RESULT_OK on the reused launching intent and
 * finishes; invalid rows only expand their usage notes.
 */
package com.lorravia.uo.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.VouchersBean;
import com.lorravia.uo.util.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectVouchersActivity extends BaseActivity {

    /**
     * App-wide preferences from MyApplication; getData reads the user's id from its "id" key and
     * sends an empty string if the key is absent.
     */
    private SharedPreferences preferences;

    /**
     * Voucher id passed in by the caller; a valid row whose ccuhId equals it is drawn as selected.
     * Null or empty means nothing is pre-selected.
     */
    private String selectedVoucherId;
    /**
     * Forwarded unchanged as the total_amount request parameter.
     */
    private String totalAmount;
    /**
     * Forwarded unchanged as the targetUseSceneType request parameter.
     */
    private String voucherType;

    /**
     * Start as empty lists in onCreate and are replaced, not refilled, each time getData's success
     * callback parses a response.
     */
    private List<VouchersBean> validVouchers;
    private List<VouchersBean> invalidVouchers;
    /**
     * Not-use button; its click handler is attached by bindNotUseButton.
     */
    private TextView notUseButton;
    //可用代金券列表
    private LinearLayout useListLayout;
    //不可用代金券列表
    private LinearLayout noUseListLayout;
    /**
     * Made visible only when onCreate finds no network. getData is then not called, so both
     * voucher lists stay empty.
     */
    private LinearLayout noNetworkLayout;
    /**
     * Heading above the unusable list, hidden together with it when invalidVouchers is empty.
     */
    private TextView notUseTip;
    /**
     * Shown instead of the usable list when validVouchers is empty.
     */
    private TextView noUseVoucherTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_select_vouchers);

        // Must be set before getData runs, since the request reads the user id from it.
        preferences = MyApplication.getInstance().prefs;

        // The lists exist before any response arrives, so the clear() calls in the callback always
        // have an object to act on.
        validVouchers = new ArrayList<>();
        invalidVouchers = new ArrayList<>();

        // Any of these extras is null if the caller omitted it; the values are passed to the
        // request as they are.
        selectedVoucherId = getIntent().getStringExtra("voucherId");
        totalAmount = getIntent().getStringExtra("totalAmount");
        voucherType = getIntent().getStringExtra("voucherType");

        // initView must run before bindNotUseButton and getData, because both use view fields that
        // it assigns.
        initView();
        bindNotUseButton();
        // Without a network the request is skipped entirely: only the toast and the no-network
        // layout appear.
        if(AppUtils.isNetworkAvailable(this)) {
            getData();
        }else{
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    /*
    请求接口，获取数据
     */
    private void getData(){
        // The reply is handled as a raw string and parsed with org.json. Only a status of "0"
        // together with a data object leads to the lists being rebuilt.
        EasyHttp.post("queryPrePayUserHoldCashCouponList.do")
                .params("userId",preferences.getString("id", ""))
                .params("total_amount", totalAmount)
                .params("targetUseSceneType", voucherType)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed request only shows the exception message; the lists and layouts
                        // keep their previous state.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            // A parse failure is only logged, leaving json null so the blocks
                            // below are skipped.
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (json != null) {
                                // Any other status, including a missing one, for which optString
                                // gives an empty string, shows the generic failure toast.
                                if (json.optString("status").equals("0")) {
                                    JSONObject jsonData = null;
                                    try {
                                        jsonData = json.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (jsonData != null) {
                                        // Each list is read back as a JSON string and parsed again
                                        // by fastjson. For example, data
                                        // {"validList":[{...}],"invalidList":[]} yields one usable
                                        // voucher and hides the unusable section.
                                        String validList = jsonData.optString("validList");
                                        String invalidList = jsonData.optString("invalidList");

                                        validVouchers.clear();
                                        // The list is replaced, not refilled: clear() only empties
                                        // the old instance, and the field then points at whatever
                                        // parseArray returns. If validList is missing, optString
                                        // gives an empty string, and a null result is replaced
                                        // by an empty list before addValidVouchers calls size().
                                        validVouchers = JSON.parseArray(validList, VouchersBean.class);
                                        if (validVouchers == null) {
                                            validVouchers = new ArrayList<>();
                                        }
                                        invalidVouchers.clear();
                                        invalidVouchers = JSON.parseArray(invalidList, VouchersBean.class);
                                        if (invalidVouchers == null) {
                                            invalidVouchers = new ArrayList<>();
                                        }
                                        // Both builders run on every successful reply, and each
                                        // sets its own section's visibility from its list size.
                                        addValidVouchers();
                                        addInvalidVouchers();
                                    } else {
                                        // Reached when data is absent or is not an object; the
                                        // server's msg text is shown instead.
                                        String msg = json.optString("msg");
                                        AppUtils.showToast(SelectVouchersActivity.this, msg);
                                    }
                                } else {
                                    AppUtils.showToast(SelectVouchersActivity.this, "请求失败");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Looks up the title and every view that the other methods touch. Later calls assume these
     * fields are non-null, which holds only after this method has run.
     */
    private void initView() {
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText("选择代金券");

        notUseButton = (TextView) this.findViewById(R.id.not_use_but);
        useListLayout = (LinearLayout) findViewById(R.id.use_list_layout);
        noUseListLayout = (LinearLayout) findViewById(R.id.no_use_list_layout);
        noNetworkLayout = (LinearLayout) findViewById(R.id.no_network_layout);
        noUseVoucherTip = (TextView) findViewById(R.id.no_use_voucher_tip);
        notUseTip = (TextView) findViewById(R.id.not_use_tip);
    }

    /**
     * Builds the unusable section. Rows use the same item layout as valid vouchers, but with the
     * used background, no selection marker and no row click, so they cannot be returned to the
     * caller.
     */
    private void addInvalidVouchers() {
        if (invalidVouchers.size() > 0) {
            notUseTip.setVisibility(View.VISIBLE);
            noUseListLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < invalidVouchers.size(); i++) {
                //使用布局文件填充控件
                View v = LayoutInflater.from(this).inflate(R.layout.item_select_vouchers_list, null);
                TextView itemValues = (TextView) v.findViewById(R.id.item_values);
                TextView itemUseValue = (TextView) v.findViewById(R.id.item_use_value);
                TextView itemUseType = (TextView) v.findViewById(R.id.item_use_type);
                TextView itemDate = (TextView) v.findViewById(R.id.item_date);
                ImageView itemIconArr = (ImageView) v.findViewById(R.id.item_icon_arr);
                View itemTipLine = v.findViewById(R.id.item_tip_line);
                TextView itemTipTv = (TextView) v.findViewById(R.id.item_tip_tv);
                TextView itemUseTv = (TextView) v.findViewById(R.id.item_use_text);
                itemUseTv.setBackgroundResource(R.drawable.voucher_used_bg);
                VouchersBean vouchersBean = invalidVouchers.get(i);
                // The amount and title are shown as the strings the server sent, and the dates are
                // joined as start ~ end.
                itemValues.setText(vouchersBean.getEach_amount());
                itemUseValue.setText(vouchersBean.getTitle());
                itemDate.setText("使用期限：" + vouchersBean.getValidStartDate() + " ~ " + vouchersBean.getValidEndDate());
                if (vouchersBean.getUseSceneType() != null && !"".equals(vouchersBean.getUseSceneType())) {
                    // Scene codes are comma separated. Each maps to a label through the chain
                    // below, and the labels are rejoined with commas, so "1,12" shows as
                    // "场地,课程使用". An unlisted code maps to an empty label, so "1,4" becomes "场地,".
                    // A null or empty useSceneType leaves the type text at its layout default.
                    String[] useTypeArr = vouchersBean.getUseSceneType().split(",");
                    if (useTypeArr != null && useTypeArr.length > 0) {
                        String useType = "";
                        for (int j = 0; j < useTypeArr.length; j++) {
                            String s = useTypeArr[j];
                            String useTypeStr = "";
                            //"1":场地/"2":教练/"3":活动/"5":赛事/"6":体育旅游/"12":课程
                            if (s.equals("1")) {
                                useTypeStr = "场地";
                            } else if (s.equals("2")) {
                                useTypeStr = "教练";
                            } else if (s.equals("3")) {
                                useTypeStr = "活动";
                            } else if (s.equals("5")) {
                                useTypeStr = "赛事";
                            } else if (s.equals("6")) {
                                useTypeStr = "体育旅游";
                            } else if (s.equals("12")) {
                                useTypeStr = "课程";
                            }
                            // The first label is stored bare and each later one is prefixed with a
                            // comma, so no comma leads the string.
                            if (useType != null && !useType.equals("")) {
                                useType += "," + useTypeStr;
                            } else {
                                useType = useTypeStr;
                            }
                        }
                        itemUseType.setText(useType + "使用");
                    }
                }
                // The arrow toggles the usage notes, and the current visibility of the tip line
                // decides which way the toggle goes.
                itemIconArr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemTipLine.getVisibility() == View.VISIBLE) {
                            itemTipLine.setVisibility(View.GONE);
                            itemTipTv.setVisibility(View.GONE);
                            itemIconArr.setImageResource(R.drawable.arrow_down_black);
                        } else {
                            itemIconArr.setImageResource(R.drawable.arrow_up_black);
                            itemTipLine.setVisibility(View.VISIBLE);
                            itemTipTv.setVisibility(View.VISIBLE);
                            // The notes text is rebuilt on each expand; a null or empty useDesc
                            // leaves the tip text unset.
                            if (vouchersBean.getUseDesc() != null) {
                                String useDesc = vouchersBean.getUseDesc();
                                if (!"".equals(useDesc)) {
                                    // Each line of useDesc becomes a bullet, so "a\nb" gives "• a"
                                    // and "• b" on separate lines.
                                    String[] lines = vouchersBean.getUseDesc().split("\n");
                                    String bulletText = "";

                                    for (int j = 0; j < lines.length; j++) {
                                        if (j == 0)
                                            bulletText = "\u2022 " + lines[j];
                                        else {
                                            bulletText = bulletText + "\n\u2022 " + lines[j];
                                        }
                                    }
                                    itemTipTv.setText(bulletText);
                                }
                            }
                        }
                    }
                });
                //添加到父View
                noUseListLayout.addView(v);
            }
        } else {
            // With no unusable vouchers, the heading and the list are hidden together.
            notUseTip.setVisibility(View.GONE);
            noUseListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the usable section with one inflated row per voucher. It marks the caller's current
     * choice and makes each row return its own voucher.
     */
    private void addValidVouchers() {
        if (validVouchers.size() > 0) {
            noUseVoucherTip.setVisibility(View.GONE);
            useListLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < validVouchers.size(); i++) {
                //使用布局文件填充控件
                View v = LayoutInflater.from(this).inflate(R.layout.item_select_vouchers_list, null);
                LinearLayout voucherItemLayout = (LinearLayout) v.findViewById(R.id.item_voucher_layout);
                final TextView itemValues = (TextView) v.findViewById(R.id.item_values);
                TextView itemUseValue = (TextView) v.findViewById(R.id.item_use_value);
                TextView itemUseType = (TextView) v.findViewById(R.id.item_use_type);
                TextView itemDate = (TextView) v.findViewById(R.id.item_date);
                ImageView itemIconArr = (ImageView) v.findViewById(R.id.item_icon_arr);
                View itemTipLine = v.findViewById(R.id.item_tip_line);
                TextView itemTipTv = (TextView) v.findViewById(R.id.item_tip_tv);
                final ImageView itemSelectedImg = (ImageView) v.findViewById(R.id.item_selected_iv);
                final TextView itemUseTv = (TextView) v.findViewById(R.id.item_use_text);
                final VouchersBean vouchersBean = validVouchers.get(i);
                // A row is highlighted only when the caller passed a non-empty voucherId equal to
                // the row's ccuhId. Every other case, including a null ccuhId, uses the plain
                // backgrounds and hides the check mark.
                if (selectedVoucherId != null && !"".equals(selectedVoucherId)) {
                    if (vouchersBean.getCcuhId() != null && vouchersBean.getCcuhId().equals(selectedVoucherId)) {
                        itemUseTv.setBackgroundResource(R.drawable.voucher_selected_bg);
                        voucherItemLayout.setBackgroundResource(R.drawable.voucher_selected_top_bg);
                        itemSelectedImg.setVisibility(View.VISIBLE);
                    } else {
                        itemUseTv.setBackgroundResource(R.drawable.voucher_no_use_bg);
                        voucherItemLayout.setBackgroundResource(R.drawable.voucher_top_bg);
                        itemSelectedImg.setVisibility(View.GONE);
                    }
                } else {
                    itemUseTv.setBackgroundResource(R.drawable.voucher_no_use_bg);
                    voucherItemLayout.setBackgroundResource(R.drawable.voucher_top_bg);
                    itemSelectedImg.setVisibility(View.GONE);
                }
                itemValues.setText(vouchersBean.getEach_amount());
                itemUseValue.setText(vouchersBean.getTitle());
                itemDate.setText("使用期限：" + vouchersBean.getValidStartDate() + " ~ " + vouchersBean.getValidEndDate());
                if (vouchersBean.getUseSceneType() != null && !"".equals(vouchersBean.getUseSceneType())) {
                    String[] useTypeArr = vouchersBean.getUseSceneType().split(",");
                    if (useTypeArr != null && useTypeArr.length > 0) {
                        String useType = "";
                        for (int j = 0; j < useTypeArr.length; j++) {
                            String s = useTypeArr[j];
                            String useTypeStr = "";
                            //"1":场地/"2":教练/"3":活动/"5":赛事/"6":体育旅游/"12":课程
                            if (s.equals("1")) {
                                useTypeStr = "场地";
                            } else if (s.equals("2")) {
                                useTypeStr = "教练";
                            } else if (s.equals("3")) {
                                useTypeStr = "活动";
                            } else if (s.equals("5")) {
                                useTypeStr = "赛事";
                            } else if (s.equals("6")) {
                                useTypeStr = "体育旅游";
                            } else if (s.equals("12")) {
                                useTypeStr = "课程";
                            }
                            if (useType != null && !useType.equals("")) {
                                useType += "," + useTypeStr;
                            } else {
                                useType = useTypeStr;
                            }
                        }
                        // Unlike unusable rows, the label here is prefixed rather than suffixed,
                        // so "1,3" shows "范围:场地,活动".
                        itemUseType.setText("范围:" + useType);
                    }
                }
                itemIconArr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemTipLine.getVisibility() == View.VISIBLE) {
                            itemTipLine.setVisibility(View.GONE);
                            itemTipTv.setVisibility(View.GONE);
                            itemIconArr.setImageResource(R.drawable.arrow_down_black);
                        } else {
                            itemIconArr.setImageResource(R.drawable.arrow_up_black);
                            itemTipLine.setVisibility(View.VISIBLE);
                            itemTipTv.setVisibility(View.VISIBLE);
                            if (vouchersBean.getUseDesc() != null) {
                                String useDesc = vouchersBean.getUseDesc();
                                if (!"".equals(useDesc)) {
                                    String[] lines = vouchersBean.getUseDesc().split("\n");
                                    String bulletText = "";

                                    for (int j = 0; j < lines.length; j++) {
                                        if (j == 0)
                                            bulletText = "\u2022 " + lines[j];
                                        else {
                                            bulletText = bulletText + "\n\u2022 " + lines[j];
                                        }
                                    }
                                    itemTipTv.setText(bulletText);
                                }
                            }
                        }
                    }
                });
                // A tap anywhere on the row returns the voucher, except on the arrow, which
                // handles its own clicks. The launching intent is reused, so the result carries
                // the caller's original extras with voucherId and voucherValues overwritten.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = getIntent();
                        intent.putExtra("voucherId", vouchersBean.getCcuhId());
                        intent.putExtra("voucherValues", vouchersBean.getEach_amount());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                //添加到父View
                useListLayout.addView(v);
            }
        } else {
            // With no usable vouchers only the tip is shown; the not-use button still lets the
            // user leave with a result.
            noUseVoucherTip.setVisibility(View.VISIBLE);
            useListLayout.setVisibility(View.GONE);
        }
    }

    /*
    不使用代金券
    1.点击 不使用按钮
    2.带回数据
     */
    private void bindNotUseButton() {
        // Returns "0" as voucherId and an empty voucherValues, the same keys a row tap sets, so
        // the caller reads both cases the same way.
        notUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("voucherId", "0");
                intent.putExtra("voucherValues", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The public signature with a View parameter matches what a layout onClick attribute requires.
     * Finishing here sets no result, so the caller receives RESULT_CANCELED.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called in pairs from the matching lifecycle
        // callbacks of this page.
        MobclickAgent.onResume(this);
    }

    /**
     * 页面停顿
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
