/*
 * Lets a user register a team for a match group and then pay the entry fee. onCreate reads the
 * event's rules from the Intent: fee, team size limits, required ID photo type and whether an ID
 * number is needed. It then fills the hint text and wires the buttons. The pay button validates
 * the roster with checkData, turns it into JSON and calls submitRegister, which saves orderMainId
 * and posts message 8 to the handler. That handler either pays at once for a zero fee or shows
 * TennisPayDialog; the chosen payType goes to requestPay, and dismissing the dialog calls
 * cancelOrder instead. The roster lives in the static teamMembers list, which the contact picker
 * and edit screen results refresh.
 */
package com.lorravia.uo.activity.tenniscircle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorravia.uo.MyApplication;
import com.lorravia.uo.R;
import com.lorravia.uo.activity.Pay;
import com.lorravia.uo.activity.PayResult;
import com.lorravia.uo.activity.my.AddContactActivity;
import com.lorravia.uo.activity.my.ContactListActivity;
import com.lorravia.uo.activity.mywebview.MyWebviewActivity;
import com.lorravia.uo.base.BaseActivity;
import com.lorravia.uo.bean.ContactBean;
import com.lorravia.uo.bean.GamePlayerBean;
import com.lorravia.uo.dialog.CancelConfirmDialog;
import com.lorravia.uo.util.AppUtils;
import com.lorravia.uo.swiperefreshloadlistview.SwipeLayout;
import com.lorravia.uo.wxapi.WXPayEntryActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队比赛申请界面
 */
public class EventRegistrationTeamApplyActivity extends BaseActivity {

    /**
     * Message code the handler treats as a payment result; msg.obj must then be a Map<String,
     * String> that PayResult can read.
     */
    private static final int MSG_PAY_RESULT = 3;
    /**
     * Message code whose handler case only toasts msg.obj, appended to a fixed prefix.
     */
    private static final int MSG_CHECK_RESULT = 2;
    /**
     * The four ids and flags below are read from the Intent in onCreate and sent with the
     * registration request or used to drive validation.
     */
    private String eventId;
    private String matchGroupId;
    /**
     * Code for which ID photos each member needs: "1", "2", "3" and "4" are checked in checkData
     * and described in initView, and "0" only changes the hint's punctuation.
     */
    private String identityImgType;
    /**
     * When "1", every member must have a card number and the hint asks for an ID number.
     */
    private String idNumRequired;
    /**
     * Entry fee as text from the Intent; shown as-is in priceView and parsed as a double in
     * handler case 8 to choose free or paid flow.
     */
    private String regFee;
    /**
     * Payment method sent to mPay.do: "0" for the free path, otherwise whatever TennisPayDialog
     * returns; requestPay branches on "1", "2" and "0".
     */
    private String payType;
    private String teamName;
    private String remark;
    /**
     * Copied into prefs as "isAudit" after every registration response that parses as JSON.
     */
    private String auditFlag;
    private SharedPreferences prefs;
    private Context context;
    /**
     * Order id returned by matchesRegister.do; requestPay and cancelOrder both send it, so they
     * must run after a successful registration.
     */
    private String orderMainId;
    private CancelConfirmDialog deleteDialog;
    /**
     * JSON array of GamePlayerBean built by the pay button just before submitRegister sends it as
     * regStr.
     */
    private String regPlayersJson;
    /**
     * 团队最大人数
     */
    private int maxTeamSize;
    /**
     * 团队最低人数
     */
    private int minTeamSize;
    /**
     * Public and static, so it is one list shared across the class and reachable from any class;
     * onCreate replaces it with a fresh empty list each time this screen is created.
     */
    public static List<ContactBean> teamMembers;

    private TextView tipView;
    private View line1View;
    private View line2View;
    private View line3View;
    private TextView addContactButton;
    private LinearLayout noPeopleLayout;
    private TextView tipText1View;
    private View line4View;
    private LinearLayout titleLayout;
    private LinearLayout listLayout;
    private EditText teamNameInput;
    private TextView remarkView;
    private TextView agreementView;
    private TextView priceView;
    private TextView payButton;
    private Pay pay;

    /**
     * Runs on the main thread and drives the steps after a network call: code 8 comes from
     * submitRegister, and MSG_PAY_RESULT can come from the Pay object, which receives this
     * handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_RESULT:
                    AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "检查结果为：" + msg.obj);
                    break;
                case MSG_PAY_RESULT:
                    // Unchecked cast: whoever sends MSG_PAY_RESULT must put a Map<String, String>
                    // in obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 判断resultStatus 为9000则代表支付成功
                        AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "支付成功");
                        // Success and failure both go to WXPayEntryActivity with payType
                        // "zhifubao"; only errCode differs ("0" success, "1" failure). The pending
                        // case opens nothing.
                        Intent intent = new Intent(EventRegistrationTeamApplyActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "0");
                        startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000"代表支付结果处于等待确认状态
                        AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "支付结果确认中");
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付
                        AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "支付失败");
                        Intent intent = new Intent(EventRegistrationTeamApplyActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("payType", "zhifubao");
                        intent.putExtra("errCode", "1");
                        startActivity(intent);
                    }
                    break;
                // Posted by submitRegister once registration succeeds; decides between the free
                // and paid paths.
                case 8:
                    // With a null or empty fee, neither branch runs, so no payment request or
                    // dialog appears after registering.
                    if (regFee != null && !"".equals(regFee)) {
                        // A fee of "0" or "0.00" parses to 0 and skips the dialog; "120" shows the
                        // pay dialog with that amount.
                        if (Double.parseDouble(regFee) == 0) {
                            //免费
                            payType = "0";
                            // Free path: payType "0" makes requestPay open WXPayEntryActivity with
                            // errCode "0" once the server accepts it.
                            requestPay();
                        } else {
                            //收费
                            TennisPayDialog payDialog = new TennisPayDialog(EventRegistrationTeamApplyActivity.this,
                                    regFee, "", true, false, true);
                            Window dialogWindow = payDialog.getWindow();
                            dialogWindow.setGravity(Gravity.BOTTOM); // dialog显示在底部
                            dialogWindow.setWindowAnimations(R.style.popwin_anim_up_style); // 添加动画
                            payDialog.show(); // 显示对话框
                            // Touching outside cannot close the dialog, so the user either picks a
                            // method or hits cancel, which calls cancelOrder.
                            payDialog.setCanceledOnTouchOutside(false);
                            payDialog.setSelectListener(new TennisPayDialog.PaySelectListener() {
                                @Override
                                public void onClick(String payType) {
                                    // Stores the dialog's choice in the activity field, which
                                    // shadows the parameter name, so requestPay sends it.
                                    EventRegistrationTeamApplyActivity.this.payType = payType;
                                    requestPay();
                                }
                            });
                            payDialog.setCancelListener(new TennisPayDialog.CancelListener() {
                                @Override
                                public void onClick() {
                                    // Cancelling payment cancels the order just created by
                                    // submitRegister, using the same orderMainId.
                                    cancelOrder();
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts the team registration; userId comes from prefs "id", defaulting to an empty string. On
     * status "0" it stores share details and posts handler message 8 to start payment.
     */
    private void submitRegister() {
        /*正在请求中对话框*/
        /* 请求报名接口 */
        EasyHttp.post("matchesRegister.do")
                .params("userId", prefs.getString("id", ""))
                .params("matchesId", eventId)
                .params("mcdId", matchGroupId)
                .params("regStr", regPlayersJson)
                .params("remark", remark)
                .params("teamName", teamName)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject jsonObject = null;
                        // An empty body produces no toast and no further step; the progress dialog
                        // closes through the callback.
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                jsonObject = new JSONObject(body);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // These prefs are written whenever the body parses, before the status
                            // is checked, so a failed registration still overwrites fromActivity
                            // and isAudit.
                            if (jsonObject != null) {
                                prefs.edit().putString("fromActivity", "EventRegistrationTeamApplyActivity")
                                        .putString("isAudit", auditFlag).commit();
                                // Status "1000" is the one non-zero status that shows no message;
                                // every other non-zero status toasts the server's msg.
                                if (jsonObject.optString("status").equals("0")) {
                                    JSONObject data = null;
                                    try {
                                        data = jsonObject.getJSONObject("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    if (data != null) {
                                        // Share and order details go to a separate prefs file
                                        // named "Diretor", not to the app-wide prefs.
                                        SharedPreferences sharedPreferences = getSharedPreferences("Diretor", MODE_PRIVATE);
                                        String shareLink = data.optString("shareLink");
                                        String shareTitle = data.optString("shareTitle");
                                        String shareContent = data.optString("shareContent");
                                        String orderType = data.optString("orderType");
                                        String dataId = data.optString("dataId");
                                        // Captured here for requestPay and cancelOrder; if data is
                                        // missing, orderMainId keeps any earlier value.
                                        orderMainId = data.optString("orderMainId");
                                        sharedPreferences.edit()
                                                .putString("orderType", orderType)
                                                .putString("dataId", dataId)
                                                .putString("shareLink", shareLink)
                                                .putString("shareTitle", shareTitle)
                                                .putString("shareContent", shareContent)
                                                .commit();
                                    }
                                    // Sent even when data was absent, so the payment step still
                                    // starts.
                                    handler.sendEmptyMessage(8);
                                } else if (!jsonObject.optString("status").equals("1000")) {
                                    AppUtils.showToast(EventRegistrationTeamApplyActivity.this, jsonObject.optString("msg"));
                                }

                            } else {
                                AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "请求失败");
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // super.onError lets the progress callback close its dialog before the
                        // error text is toasted.
                        super.onError(e);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Attaches click handlers to the add-contact, agreement and pay buttons; must run after
     * initView has found those views.
     */
    private void bindListeners() {
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EventRegistrationTeamApplyActivity.this,
                        ContactListActivity.class);
                // Opens the contact picker in selection mode for a team game with request code 1;
                // onActivityResult then rebuilds the roster from teamMembers.
                intent.putExtra("isSelect", true);
                intent.putExtra("isTeamGame", true);
                intent.putExtra("fromActivity", "EventRegistrationTeamApplyActivity");
                startActivityForResult(intent, 1);
            }
        });
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement page URL is the API base URL plus a fixed path, shown in the app's
                // web view.
                String url = AppUtils.apiBaseUrl + "toJinDiTennisChildMatchProtocol.do";
                Intent intent = new Intent(EventRegistrationTeamApplyActivity.this, MyWebviewActivity.class);
                intent.putExtra("title", "协议详情");
                intent.putExtra("html", url);
                startActivity(intent);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration only goes ahead when checkData passes, and checkData also fills
                // teamName and remark for the request.
                if (checkData()) {
                    List<GamePlayerBean> list = new ArrayList<>();
                    list.clear();
                    for (int i = 0; i < teamMembers.size(); i++) {
                        ContactBean contact = teamMembers.get(i);
                        String sex = "";
                        // Maps the contact's sex code to the request's code: "1" stays "1", "0"
                        // becomes "2", and anything else is sent as an empty string.
                        if ("1".equals(contact.getSex())) {
                            sex = "1";
                        } else if ("0".equals(contact.getSex())) {
                            sex = "2";
                        }
                        GamePlayerBean player = new GamePlayerBean(contact.getName(), contact.getPhone(),
                                sex, contact.getCardNum(), contact.getAge(), contact.getIdCard(), contact.getStudentCard(),
                                contact.getId(),contact.getRegion());
                        list.add(player);
                    }
                    // fastjson serialises the player list with the beans' getters; the result goes
                    // into the request as regStr.
                    regPlayersJson = JSON.toJSONString(list);
                    // Presumably throttles repeated taps before the network call; its exact
                    // behaviour lives in AppUtils.
                    AppUtils.debounceClick(payButton);
                    submitRegister();
                }
            }
        });
    }

    /**
     * 请求支付接口
     */
    private void requestPay() {
        Map<String, String> params = new HashMap<>();
        params.put("orderMainId", orderMainId);
        params.put("payType", payType);
        // The request sends the two values directly as form params.
        EasyHttp.post("mPay.do")
                .params("orderMainId", orderMainId)
                .params("payType", payType)
                .execute(new ProgressDialogCallBack<String>(AppUtils.createDialogProvider(context, "请求中..."), true, true) {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject jsonObject = null;
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                jsonObject = new JSONObject(body);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                if (jsonObject.optString("status").equals("0")) { // 请求支付成功
                                    // For payType "1", data must hold prepayid, out_trade_no and
                                    // total_fee; the order number and amount go to prefs with
                                    // isweixin true before pay.weixin3 is called.
                                    if (payType.equals("1")) {
                                        JSONObject data = null;
                                        try {
                                            data = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Pay gets this activity's handler, the one whose
                                        // MSG_PAY_RESULT case reads a Map result.
                                        pay = new Pay(context, EventRegistrationTeamApplyActivity.this, handler);
                                        if (data != null) {
                                            String prepayid = data.optString("prepayid");
                                            String out_trade_no = data.optString("out_trade_no");
                                            String total_fee = data.optString("total_fee");
                                            prefs.edit().putBoolean("isweixin", true).putString("out_trade_no", out_trade_no).putString("total_fee", total_fee).commit();
                                            pay.weixin3(prepayid);
                                        }
                                    } else if (payType.equals("2")) {
                                        JSONObject data = null;
                                        try {
                                            data = jsonObject.getJSONObject("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        pay = new Pay(context, EventRegistrationTeamApplyActivity.this, handler);
                                        if (data != null) {
                                            String payInfo = data.optString("payInfo");
                                            String out_trade_no = data.optString("out_trade_no");
                                            String total_fee = data.optString("total_fee");
                                            prefs.edit().putString("out_trade_no", out_trade_no)
                                                    .putString("total_fee", total_fee).commit();
                                            pay.zhifubao2(payInfo);
                                        }
                                    } else if (payType.equals("0")) {
                                        Intent intent = new Intent(context, WXPayEntryActivity.class);
                                        intent.putExtra("errCode", "0");
                                        startActivity(intent);
                                    }
                                } else if (!jsonObject.optString("status").equals("1000")) {
                                    AppUtils.showToast(EventRegistrationTeamApplyActivity.this, jsonObject.optString("msg"));
                                    if (payType.equals("0")) {
                                        Intent intent = new Intent(context, WXPayEntryActivity.class);
                                        intent.putExtra("errCode", "1");
                                        startActivity(intent);
                                    }
                                }

                            } else {
                                AppUtils.showToast(EventRegistrationTeamApplyActivity.this,"请求失败");
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 校验信息
     */
    private boolean checkData() {
        /* 判断报名人数是否在规定数量内 */
        if (teamMembers.size() < minTeamSize) {
            //团队人数不能少于最小人数
            AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "团队人数不能少于" + minTeamSize + "人");
            return false;
        } else if (teamMembers.size() > maxTeamSize) {
            //团队人数不能多于最大人数
            AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "团队人数不能多于" + maxTeamSize + "人");
            return false;
        }
        /* 获取队伍名称 */
        teamName = teamNameInput.getText().toString();
        if (TextUtils.isEmpty(teamName)) {
            //判断是否有填写队伍名称
            teamNameInput.requestFocus();
            AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "请填写团队名称");
            return false;
        }
        /* 获取备注内容 */
        remark = remarkView.getText().toString().trim();//备注
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }
        /* 校验每个成员是否符合要求 */
        for (int i = 0; i < teamMembers.size(); i++) {
            ContactBean contact = teamMembers.get(i);
            String idCardImgPosUrl = contact.getIdCard();
            String studentCardImgUrl = contact.getStudentCard();

            // Photo rules by identityImgType: "1" needs an ID card image, "2" a student card
            // image, "3" both, "4" at least one. Any other value skips the photo check.
            if ("1".equals(identityImgType)) {
                if (TextUtils.isEmpty(idCardImgPosUrl)) {
                    AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "参赛人员需上传身份证照片");
                    return false;
                }
            } else if ("2".equals(identityImgType)) {
                if (TextUtils.isEmpty(studentCardImgUrl)) {
                    AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "参赛人员需上传学生证照片");
                    return false;
                }
            } else if ("3".equals(identityImgType)) {
                if (TextUtils.isEmpty(studentCardImgUrl) || TextUtils.isEmpty(idCardImgPosUrl)) {
                    AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "参赛人员需上传身份证照片和学生证照片");
                    return false;
                }
            } else if ("4".equals(identityImgType)) {
                if (TextUtils.isEmpty(studentCardImgUrl) && TextUtils.isEmpty(idCardImgPosUrl)) {
                    AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "参赛人员需上传身份证照片/学生证照片(任选其一)");
                    return false;
                }
            }
            // Checked for every member, independently of the photo rules.
            String idNum = contact.getCardNum();
            if ("1".equals(idNumRequired)) {
                if (TextUtils.isEmpty(idNum)) {
                    AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "参赛人员需填写证件号码");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Binds views and builds the hint from idNumRequired and identityImgType, so onCreate must
     * read the Intent extras first.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("赛事报名");
        tipView = (TextView) findViewById(R.id.child_tv_tip);
        line1View = findViewById(R.id.child_line1);
        line2View = findViewById(R.id.child_line2);
        line3View = findViewById(R.id.child_line3);
        addContactButton = (TextView) findViewById(R.id.child_tv_add);
        noPeopleLayout = (LinearLayout) findViewById(R.id.child_tv_no_people);
        tipText1View = (TextView) findViewById(R.id.child_tv_tip1);
        line4View = findViewById(R.id.child_line4);
        titleLayout = (LinearLayout) findViewById(R.id.child_layout_title);
        listLayout = (LinearLayout) findViewById(R.id.child_layout_list);
        teamNameInput = (EditText) findViewById(R.id.tenni_regi_team_name);
        remarkView = (TextView) findViewById(R.id.child_et_tip);
        agreementView = (TextView) findViewById(R.id.event_agreement);
        priceView = (TextView) findViewById(R.id.event_price);
        payButton = (TextView) findViewById(R.id.event_zhifu);
        /* 区别不同的提示内容 */
        String idNumberTip = "";
        String photoTip = "";
        // The ID-number phrase ends in a comma so a photo phrase can follow it.
        if ("1".equals(idNumRequired)) {
            idNumberTip = "填写身份证号码，";
        }
        // Type "0" asks for no photo, so the ID-number phrase, if present, gets a full stop
        // instead. Example: idNumRequired "1" with type "0" gives "提示：该比赛报名人员需填写身份证号码。".
        if ("0".equals(identityImgType)) {
            if (!TextUtils.isEmpty(idNumberTip)) {
                idNumberTip = "填写身份证号码。";
            }
        } else if ("1".equals(identityImgType)) {
            photoTip = "上传身份证照片。";
        } else if ("2".equals(identityImgType)) {
            photoTip = "上传学生证照片。";
        } else if ("3".equals(identityImgType)) {
            photoTip = "上传身份证照片和学生证照片。";
        } else if ("4".equals(identityImgType)) {
            photoTip = "上传身份证/学生证照片(任选其一)。";
        }
        // With no number required and no photo type matched, the hint and its three divider lines
        // are hidden.
        if (TextUtils.isEmpty(idNumberTip) && TextUtils.isEmpty(photoTip)) {
            tipView.setVisibility(View.GONE);
            line1View.setVisibility(View.GONE);
            line2View.setVisibility(View.GONE);
            line3View.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            line1View.setVisibility(View.VISIBLE);
            line2View.setVisibility(View.VISIBLE);
            line3View.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(idNumberTip)) {
                tipView.setText("提示：该比赛报名人员需" + photoTip);
            } else if (TextUtils.isEmpty(photoTip)) {
                tipView.setText("提示：该比赛报名人员需" + idNumberTip);
            } else {
                // Example: idNumRequired "1" with type "2" gives "提示：该比赛报名人员需填写身份证号码，上传学生证照片。".
                tipView.setText("提示：该比赛报名人员需" + idNumberTip + photoTip);
            }
        }
        // Shows the same min and max limits that checkData enforces.
        tipText1View.setText("(至少填" + minTeamSize + "人，最多填" + maxTeamSize + "人，左滑编辑或删除)");
        // The raw fee string is shown unformatted.
        priceView.setText(regFee);
    }

    /**
     * 请求取消订单接口
     */
    private void cancelOrder() {
        /* 请求取消订单接口 */
        EasyHttp.post("cancelMatchesOrder.do")
                .params("orderMainId", orderMainId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject jsonObject = null;
                        if (!TextUtils.isEmpty(body)) {
                            try {
                                jsonObject = new JSONObject(body);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (jsonObject != null) {
                                // Only status "0" counts as cancelled; any other status shows the
                                // generic failure toast.
                                if (jsonObject.optString("status").equals("0")) {
                                    AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "已取消订单");
                                } else {
                                    AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "请求失败");
                                }

                            } else {
                                AppUtils.showToast(EventRegistrationTeamApplyActivity.this, "请求失败");
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 添加选手列表并刷新界面
     */
    private void refreshTeamList() {
        if (teamMembers == null || teamMembers.size() <= 0) {
            // Rows are removed before rebuilding, so the view list never repeats a member.
            listLayout.removeAllViews();
            line4View.setVisibility(View.VISIBLE);
            noPeopleLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
        } else {
            listLayout.removeAllViews();
            noPeopleLayout.setVisibility(View.GONE);
            line4View.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < teamMembers.size(); i++) {
                final ContactBean contact = teamMembers.get(i);
                // Each row captures its list index; delete rebuilds all rows right after removing,
                // so the captured indices stay in step with the list.
                final int position = i;
                View view = View.inflate(context, R.layout.item_contact_list, null);
                TextView name = (TextView) view.findViewById(R.id.item_tv_name);
                TextView gender = (TextView) view.findViewById(R.id.item_tv_gender);
                TextView age = (TextView) view.findViewById(R.id.item_tv_age);
                TextView cardType = (TextView) view.findViewById(R.id.item_tv_cardtype);
                TextView idNumber = (TextView) view.findViewById(R.id.item_tv_id_number);
                final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
                View edit = view.findViewById(R.id.item_tv_edit);
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the member by position at click time and opens AddContactActivity
                        // in edit mode ("addType" "2") with request code 2.
                        String fpId = teamMembers.get(position).getId();
                        Intent intent = new Intent(context, AddContactActivity.class);
                        intent.putExtra("fpId", fpId);
                        intent.putExtra("fromActivity", "EventRegistrationTeamApplyActivity");
                        intent.putExtra("addType", "2");
                        startActivityForResult(intent, 2);
                        // Closes the swiped row 1.5 seconds later, after the edit screen has
                        // opened.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swipeLayout.close();
                            }
                        }, 1500);
                    }
                });
                View delete = view.findViewById(R.id.item_tv_delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog = new CancelConfirmDialog(EventRegistrationTeamApplyActivity.this);
                        deleteDialog.setMessage("是否确定删除？");
                        deleteDialog.setLeftText("是");
                        deleteDialog.setRightText("否");
                        deleteDialog.setLeftListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Removes by index, then rebuilds the rows so later rows get new
                                // positions.
                                teamMembers.remove(position);
                                refreshTeamList();
                                deleteDialog.dismiss();
                                swipeLayout.close();
                            }
                        });
                        deleteDialog.setRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteDialog.dismiss();
                                swipeLayout.close();
                            }
                        });
                        deleteDialog.show();
                    }
                });
                name.setText(contact.getName());
                String sex = contact.getSex();
                // Sex "0" shows 女 and "1" shows 男; any other value leaves the inflated text
                // unchanged.
                if ("0".equals(sex)) {
                    gender.setText("女");
                } else if ("1".equals(sex)) {
                    gender.setText("男");
                }
                age.setText(contact.getAge() + "岁");
                String cardTypeString = contact.getCardType();
                // Card type codes "0" to "3" map to display text; "3" shows both card names on two
                // lines.
                if ("0".equals(cardTypeString)) {
                    cardType.setText("无");
                } else if ("1".equals(cardTypeString)) {
                    cardType.setText("学生证");
                } else if ("2".equals(cardTypeString)) {
                    cardType.setText("身份证");
                } else if ("3".equals(cardTypeString)) {
                    cardType.setText("身份证\r\n学生证");
                }
                String number = contact.getCardNum();
                if (TextUtils.isEmpty(number)) {
                    idNumber.setText("无");
                } else {
                    idNumber.setText(number);
                }
                listLayout.addView(view);
            }
        }
    }

    /* 点击空白区域自动收起键盘 start */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    // v is not null here because isTouchOutsideEditText returns true only for a
                    // non-null EditText.
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window rectangle.
     * Bounds are strict, so a touch exactly on an edge counts as outside. Example: a field at
     * (40,200) sized 300x60 has (100,230) inside and (100,270) outside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // Compares the view's window position with the event's coordinates, which for this
            // dispatch are relative to the activity window.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
    /* 点击空白区域自动收起键盘 end */

    public void back(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-cancelled result is handled, whatever its exact code.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    // Reads nothing from the returned Intent; the rows are rebuilt from the static
                    // teamMembers list.
                    refreshTeamList();
                    break;
                case 2:
                    // Request 2 returns the edited contact; data and its extras must be non-null
                    // here.
                    Bundle bundle = data.getExtras();
                    String age = bundle.getString("mAge");
                    String cardNum = bundle.getString("mIdNumber");
                    String cardType = bundle.getString("mCardType");
                    String id = bundle.getString("id");
                    String idCard = bundle.getString("mIdCardImgPosUrl");
                    String name = bundle.getString("mName");
                    String phone = bundle.getString("mPhone");
                    String city = bundle.getString("mCity");
                    String sex = bundle.getString("mSex");
                    String studentCard = bundle.getString("mStudentCardImgUrl");
                    for (int i = 0; i < teamMembers.size(); i++) {
                        ContactBean contactBean = teamMembers.get(i);
                        String cId = contactBean.getId();
                        // Matches members by id, so every member must have a non-null id; all
                        // entries with that id are overwritten with the edited fields.
                        if (cId.equals(id)) {
                            contactBean.setAge(age);
                            contactBean.setCardNum(cardNum);
                            contactBean.setCardType(cardType);
                            contactBean.setSex(sex);
                            contactBean.setStudentCard(studentCard);
                            contactBean.setIdCard(idCard);
                            contactBean.setId(id);
                            contactBean.setName(name);
                            contactBean.setRegion(city);
                            contactBean.setPhone(phone);
                        }
                    }
                    refreshTeamList();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Intent extras must be read before initView and bindListeners, since initView builds
        // the hint, limits and price from them.
        super.onCreate(savedInstanceState);
        AppUtils.clearStatusBarTint(this);
        setContentView(R.layout.activity_eventregistration_team);
        context = this;
        eventId = getIntent().getStringExtra("eventsId");
        identityImgType = getIntent().getStringExtra("identityImg");
        idNumRequired = getIntent().getStringExtra("isIdNum");
        matchGroupId = getIntent().getStringExtra("mcdId");
        regFee = getIntent().getStringExtra("regAmount");
        auditFlag = getIntent().getStringExtra("isAudit");
        // Missing size extras become 0, which affects both the hint text and the checks in
        // checkData.
        maxTeamSize = getIntent().getIntExtra("teamMaxPersonNum", 0);
        minTeamSize = getIntent().getIntExtra("teamMinPersonNum", 0);
        // The app-wide prefs supply the user id for registration and store order and payment
        // details.
        prefs = MyApplication.getInstance().prefs;
        // Starts each creation of this screen with an empty roster, replacing any list left from
        // an earlier instance.
        teamMembers = new ArrayList<>();
        initView();
        bindListeners();
    }
}
